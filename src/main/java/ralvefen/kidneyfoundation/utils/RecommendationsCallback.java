package ralvefen.kidneyfoundation.utils;

/**
 * Told when the recommendations feed could not be read.
 */
public interface RecommendationsCallback {

    void onFailure();
}
