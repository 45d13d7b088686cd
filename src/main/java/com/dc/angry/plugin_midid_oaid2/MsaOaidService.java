/*
 * Runs the OAID lookup in a bound service and returns the result to the requesting client's
 * Messenger. A request with code 0x11 runs OaidHelp.getOaid on a worker thread, and each value its
 * callback produces goes back in a Bundle under "oaid". Other codes get no reply. The remaining
 * lifecycle methods only log and defer to Service.
 */
package com.dc.angry.plugin_midid_oaid2;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.dc.angry.utils.common.UIHandler;
import com.dc.angry.utils.log.Agl;

public class MsaOaidService extends Service {
  Messenger messenger = new Messenger(new Handler(msg -> {
    // Loads the library before the request is examined; OaidHelp limits this to one attempt per
    // process.
    OaidHelp.loadLibrary();
    // replyTo is read into a local before the hop to the worker thread, because the Message is
    // recycled once this handler returns.
    Messenger client = msg.replyTo;
    if (msg.what == 0x11) {
      Agl.i("MsaMdidService service 服务端收到获取OAID请求，开始获取OAID");
      // The vendor identifier clients refuse the main thread.
      UIHandler.INSTANCE.runOnSubThread(() -> OaidHelp.getOaid(this, oaid -> {
        sendMessageToClient(client, oaid);
      }));
    }
    return false;
  }));

  private void sendMessageToClient(Messenger messenger, String oaid) {
    try {
      Message msg = Message.obtain();
      Bundle bundle = new Bundle();
      bundle.putString("oaid", oaid);
      msg.setData(bundle);
      messenger.send(msg);
    } catch (RemoteException e) {
      // A failed send, such as to a client process that has died, is only logged; the client then
      // falls back on its own timeout.
      Agl.i("MsaMdidService service 服务端收到获取OIAD请求，异常了");
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate() {
    Agl.i("MsaMdidService service onCreate:");
    super.onCreate();
  }

  @Override
  public IBinder onBind(Intent intent) {
    Agl.i("MsaMdidService service onBind");
    // 返回自定义Messenger所创建的Binder对象
    return messenger.getBinder();
  }

  @Override
  public boolean onUnbind(Intent intent) {
    Agl.i("MsaMdidService service onUnbind");
    return super.onUnbind(intent);
  }

  @Override
  public void onDestroy() {
    Agl.i("MsaMdidService service onDestroy");
    super.onDestroy();
  }

}
