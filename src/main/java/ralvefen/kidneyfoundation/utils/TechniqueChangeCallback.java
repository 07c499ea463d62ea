package ralvefen.kidneyfoundation.utils;

/**
 * Told when a diet row's grams or technique changed, so the owner can refresh its totals.
 */
public interface TechniqueChangeCallback {

    void onTechniqueChange();
}
