/*
 * Loads the app configuration and publishes it: execute chooses a remote or local source from
 * AppModel's online mode, runs it through a NetworkInvoker, stores the parsed AppConfig back into
 * AppModel and returns it. run wraps execute for use on a thread, reporting the outcome to an
 * optional CallbackListener.
 */
package com.dorvanex.mvc.commands.fundacion;

import com.dorvanex.mvc.commands.Command;
import com.dorvanex.mvc.commands.NetworkInvoker;
import com.dorvanex.mvc.events.CallbackListener;
import com.dorvanex.mvc.models.fundacion.AppConfig;
import com.dorvanex.mvc.models.fundacion.AppModel;

public class AppConfigRunnable implements Runnable {

    private CallbackListener listener = null;

    public AppConfigRunnable() {}

    public AppConfigRunnable(CallbackListener listener) {

        this.listener = listener;
    }

    public void run() {

        try {
            AppConfig ac = execute();
            if(this.listener != null) listener.onSuccess(ac);
        }
        catch (Exception e) {
            // Without a listener a failure is dropped, and AppModel keeps its previous
            // configuration because setAppConfig is never reached.
            if(this.listener != null) this.listener.onError(e);
        }
    }

    public AppConfig execute() throws Exception {

        Command command = null;

        if (AppModel.getInstance().isOnlineMode()) {
            String url = AppModel.getInstance().getAppConfigPath();

            AppConfigImpl ws = new AppConfigImpl(url);
            command = new AppConfigCommand(ws);
        } else {
            String url;

            if (AppModel.getInstance().getOfflinePath() != null) {
                // Offline files sit in one folder, so an offline path of offline gives
                // offline/app-config.xml.
                url = AppModel.getInstance().getOfflinePath() + "/app-config.xml";
            } else {
                url = AppModel.getInstance().getAppConfigPath();
            }


            AppConfigLocalImpl ws = new AppConfigLocalImpl(url);
            command = new AppConfigLocalCommand(ws);
        }

        NetworkInvoker invoker = new NetworkInvoker(command);

        AppConfig ac = (AppConfig) invoker.invoke();

        AppModel.getInstance().setAppConfig(ac);

        return ac;
    }

}
