/*
 * Two no-argument callbacks, one reporting success and one reporting failure.
 */
package ralvefen.kidneyfoundation.utils;

public interface GeneratePdfCallback {
    void onSuccess();
    void onFailure();
}
