package com.sec.android.fotaprovider;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.samsung.accessory.fotaprovider.backend.FotaSAAgentService;
import com.samsung.android.sdk.accessory.SAAgent;
import com.welveza.XDMService;
import com.welveza.agent.XDMTask;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * The host's part under Robolectric: a new process each start (static state cleared, no watch
 * paired) and the bound FotaSAAgentService registered, then the app starts as Android would.
 */
public class FotaProviderTestApplication extends FotaProviderApplication {
	@Override
	public void onCreate() {
		try {
			clearStatic(FotaProviderApplication.class, "mDBInit", false);
			clearStatic(XDMService.class, "g_ProxyData", null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		XDMTask.g_IsDMInitialized = false;
		SAAgent.setPeerAgent(null);

		FotaSAAgentService service = Robolectric.setupService(FotaSAAgentService.class);
		shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, FotaSAAgentService.class),
				service.onBind(null));
		super.onCreate();
	}

	private static void clearStatic(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
