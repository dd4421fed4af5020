/*
 * Keeps one lazily created instance that installs the DoraemonKit debug panel with a fixed list of
 * custom kits, then sets HttpConfig.SERVER to the host from BaseHostConfig and calls clean on
 * ServiceFactory and NetRequest. Callers use get() and then initConfig with the Application; init
 * does nothing.
 */
package com.pelbelix.ylyd.utils.assistant;

import android.app.Application;

import com.didichuxing.doraemonkit.DoraemonKit;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.service.network.ServiceFactory;
import com.pelbelix.service.network.wzt.NetRequest;
import com.pelbelix.service.utils.assistant.AutoPatrolKit;
import com.pelbelix.service.utils.assistant.BaseHostConfig;
import com.pelbelix.service.utils.assistant.H5ServerHostKit;
import com.pelbelix.service.utils.assistant.NewPileKit;
import com.pelbelix.service.utils.assistant.OpenNewMenuKit;
import com.pelbelix.service.utils.assistant.ServerHostKit;
import com.pelbelix.service.utils.assistant.StartH5Kit;
import com.pelbelix.service.utils.assistant.SwivthControlVedioKit;

import java.util.ArrayList;

public class AssistantApp {

    /**
     * The field is volatile so a thread passing the unlocked null check never sees a half-built
     * instance.
     */
    private static volatile AssistantApp assistantApp;

    public static AssistantApp get() {
        // The unlocked check avoids locking once the instance exists; the second check under the
        // lock stops two threads that both saw null from each creating one.
        if (assistantApp == null) {
            synchronized (AssistantApp.class) {
                if (assistantApp == null) {
                    assistantApp = new AssistantApp();
                }
            }
        }
        return assistantApp;
    }

    public void init() {
    }

    public void initConfig(Application application) {
        ArrayList<AbstractKit> kitArrayList = new ArrayList<>();
        kitArrayList.add(new ServerHostKit());
        kitArrayList.add(new H5ServerHostKit());
        kitArrayList.add(new StartH5Kit());
        kitArrayList.add(new AutoPatrolKit());
        kitArrayList.add(new OpenNewMenuKit());
        kitArrayList.add(new NewFunctionClickKit());
        kitArrayList.add(new SwivthControlVedioKit());
        kitArrayList.add(new NewPileKit());
        kitArrayList.add(new GDKeyTestKit());
        kitArrayList.add(new MacKit());
        kitArrayList.add(new LogoutKit());
        kitArrayList.add(new X5Kit());

        DoraemonKit.disableUpload();
        DoraemonKit.install(application, kitArrayList);
        // The host is assigned after install and before the clean calls, so the reset runs with
        // the new host already in place.
        HttpConfig.SERVER = BaseHostConfig.getBaseHost();
        //服务重新初始化
        ServiceFactory.clean();
        NetRequest.clean();
    }
}
