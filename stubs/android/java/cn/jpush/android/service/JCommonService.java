// Stand-in for the JPush push-service client (a push service that can't be had here):
// the service an app extends to host the push connection; here it binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
