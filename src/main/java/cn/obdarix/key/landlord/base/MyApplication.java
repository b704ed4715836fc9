package cn.obdarix.key.landlord.base;

import android.support.multidex.MultiDex;

import key.open.cn.session.UserSession;

import org.greenrobot.eventbus.EventBus;

import wind.thousand.com.common.params.BaseItem;
import wind.thousand.com.common.utils.Logger;
import wind.thousand.com.common.ui.BaseApplication;

/**
 * Application entry point: sets up MultiDex and hands itself to the shared UserSession as context.
 */
public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        UserSession.instance.setContext(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.info("内存检测" + level);
        // Level 80, the most severe, posts a BaseItem of -1 on the default EventBus for any
        // subscriber to act on.
        if (level >= 80) {
            Logger.info("内存不足");
            EventBus.getDefault().post(new BaseItem(-1));
        }
    }

}
