package ralvefen.kidneyfoundation.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * onPreExecute runs synchronously on the calling thread, doInBackground on a private single-thread
 * executor, and onPostExecute on the main looper. The executor's thread ends after a second idle,
 * so finished tasks leave no thread behind.
 */
public class CustomAsyncTask<ResponseType> {
    private final ExecutorService executor;
    private final Handler handler;
    private final AsyncTaskCallback<ResponseType> asyncTaskCallback;

    public CustomAsyncTask(AsyncTaskCallback<ResponseType> asyncTaskCallback) {
        this.asyncTaskCallback = asyncTaskCallback;
        executor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        handler = new Handler(Looper.getMainLooper());
    }

    public void execute() {
        asyncTaskCallback.onPreExecute();

        // Repeated execute calls on one instance queue in order on its single worker thread. If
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
