/*
 * Runs the push service's lifecycle on Android. onCreate and onStartCommand each require
 * JCoreInterface.init to succeed before doing further work. onCreate also records the creating
 * thread, builds the binder that onBind returns and calls a series of setup routines.
 * onStartCommand passes an intent's action and extras to m.a().a only when both are present, and
 * it always asks to be restarted. Every message passed to d comes from the strings table, which
 * the static initializer fills before any lifecycle method runs.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.c.a;
import cn.jiguang.c.b.b;
import cn.jiguang.c.b.g;
import cn.jiguang.c.d.m;
import cn.jiguang.c.d.o;
import cn.jiguang.d.d;
import cn.jiguang.f.k;

public class PushService extends Service{

	/**
	 * Assigned only in onCreate after init succeeds; if init fails there, it stays null and onBind
	 * returns null.
	 */
	private cn.jiguang.b.b binder = null;
    private long ownerThreadId;
    

    @Override
    public IBinder onBind(Intent intent) {
        d.c(strings[1], strings[0]);
        b.a(this);
        return binder;
    }
    @Override
    public void onCreate() {
    	d.e(strings[1], strings[10]);
        d.a(strings[1], strings[9] + Thread.currentThread().getId());

        // On failure onCreate returns at once, so binder, ownerThreadId and the later setup calls
        // are all skipped.
        if (!JCoreInterface.init(this, false)) {
            d.h(strings[1], strings[11]);
            return ;
        }
        b.a(this);
        ownerThreadId = Thread.currentThread().getId();

        binder = new o(this);
        
        cn.jiguang.f.a.p(this.getApplicationContext());
		cn.jiguang.c.b.e.a().a((Context) this);
		cn.jiguang.c.b.e.a().a(this);
		// An OutOfMemoryError from k.a is caught so that service creation still reaches
		// super.onCreate.
		try{
			k.a(this.getApplicationContext(),0l);
		}catch(OutOfMemoryError e){
			d.g(strings[1], strings[12]);
		}
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        d.c(strings[1], strings[2] + Process.myPid());
        cn.jiguang.c.b.e manager = cn.jiguang.c.b.e.a();
        getApplicationContext();
        manager.c();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	d.d(strings[1], strings[5] + intent + strings[4] + a.c + strings[7] + g.a.get());
        
        b.a(this);

        if (!JCoreInterface.init(this, false)) {
            d.h(strings[1], strings[6]);
            // START_STICKY lets the system recreate the service after it is killed, and a
            // recreated service can be handed a null intent, which the null check below allows
            // for.
            return START_STICKY;
        }
        
        String action = null;
        Bundle data = null;
        if(intent != null){
	        action = intent.getAction();
	        data = intent.getExtras();
        }

        if (data != null) {
        	d.a(strings[1], strings[8] + data.toString());
        }

        // An intent without extras, or without an action, is not dispatched.
        if(action!=null&&data!=null)
        m.a().a(this, action, data);
        
        return START_STICKY;
    }

	@Override
	public boolean onUnbind(Intent intent) {
		d.i(strings[1], strings[3]);
		return super.onUnbind(intent);
	}

	/**
	 * Holds 13 entries, indices 0 to 12, which the lifecycle methods above look up by fixed index.
	 */
	private static final String[] strings;
	static {
		String[] encrypyString = new String[13];
		for (int index = 0; index < encrypyString.length; index++) {
			String str = "";
			char[] chars = str.toCharArray();
			int length = chars.length;
			int tmp = 0;
			// each char is XOR-decoded with the repeating key 5, 2, 48, 89, 102
			while (tmp < length) {
				switch(tmp%5) {
					case 0: {
							chars[tmp] = (char) (chars[tmp]^5);
						}
						break;
					case 1: {
							chars[tmp] = (char) (chars[tmp]^2);
						}
						break;
					case 2: {
							chars[tmp] = (char) (chars[tmp]^48);
						}
						break;
					case 3: {
							chars[tmp] = (char) (chars[tmp]^89);
						}
						break;
					default: {
							chars[tmp] = (char) (chars[tmp]^102);
						}
						break;
				}
				tmp++;
			}
			// Interning makes each stored entry the canonical pooled instance of its text.
			encrypyString[index] = new String(chars).intern();
		}
		strings = encrypyString;
	}

}
