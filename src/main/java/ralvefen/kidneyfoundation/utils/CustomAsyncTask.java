package ralvefen.kidneyfoundation.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * onPreExecute runs synchronously on the calling thread, doInBackground on a private single-thread
 * executor, and onPostExecute on the main looper.
 */
public class CustomAsyncTask<ResponseType> {
    private final ExecutorService executor;
    private final Handler handler;
    private final AsyncTaskCallback<ResponseType> asyncTaskCallback;

    public CustomAsyncTask(AsyncTaskCallback<ResponseType> asyncTaskCallback) {
        this.asyncTaskCallback = asyncTaskCallback;
        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());
    }

    public void execute() {
        asyncTaskCallback.onPreExecute();

        // Repeated execute calls on one instance queue in order on the same worker thread. If
        // doInBackground throws, onPostExecute is never posted.
        executor.execute(() -> {
            ResponseType result = asyncTaskCallback.doInBackground();
            handler.post(() -> asyncTaskCallback.onPostExecute(result));
        });
    }

    public interface AsyncTaskCallback<ResponseType> {
        void onPreExecute();
        ResponseType doInBackground();
        void onPostExecute(ResponseType result);
    }
}
