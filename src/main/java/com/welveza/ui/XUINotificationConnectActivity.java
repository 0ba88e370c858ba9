/*
 * Turns a notification click into an engine action and then closes without showing anything. The
 * intent action carries a numeric message id, and a switch maps each known id to a call. Most
 * cases first call xdmStopPendingUIEvent, then post a code to the DM handler through XDMService. A
 * few set an event, start a session, set an indicator or run a download memory check. Ids not
 * listed are ignored.
 */
package com.welveza.ui;

import android.app.Activity;
import android.os.Bundle;

import com.welveza.XDMService;
import com.welveza.adapter.XDMDevinfAdapter;
import com.welveza.agent.XDMDebug;
import com.welveza.agent.fota.XFOTADl;
import com.welveza.db.file.XDB;
import com.welveza.eng.core.XDMEvent;
import com.welveza.interfaces.XDMDefInterface;
import com.welveza.interfaces.XDMInterface;
import com.welveza.interfaces.XUIInterface;

/**
 * This activity is used to catch notification's clicked event. 
 *
 */
public class XUINotificationConnectActivity extends Activity implements XDMInterface, XUIInterface, XDMDefInterface { 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String szMsgId = getIntent().getAction();
		String szSalesCode = XDMDevinfAdapter.xdmDevAdpGetSalesCode();
		
		// The action must be decimal text; a null or non-numeric action makes Integer.valueOf
		// throw before finish is reached.
		int nMsgId = Integer.valueOf(szMsgId);
		
		XDMDebug.XDM_DEBUG("Select Notification: " + nMsgId);

		switch (nMsgId) {
			case 3:
				XDMEvent.XDMSetEvent(null, 215);
				break;
				
			case 5:
				XUIAdapter.xuiAdpUserInitiate(1);
				break;
				
			case 7:
				XDMService.xdmStopPendingUIEvent();
				XDMService.xdmSendMessageDmHandler(602);
				XDMService.xdmSendMessageDmHandler(220);
				break;
				
			case 9:
				XDMService.xdmStopPendingUIEvent();
				XDMService.xdmSendMessageDmHandler(137);
				break;
				
			case 13:
				XDMService.xdmStopPendingUIEvent();
				XDMService.xdmSendMessageDmHandler(148);
				break;
				
			case 15 :
				XDMService.xdmStopPendingUIEvent();
				// For these four sales codes a Wi-Fi connection skips message 206 and goes
				// straight to indicator 16 and the memory check. Without Wi-Fi, and for every
				// other code, 206 is sent.
				if("USC".equals(szSalesCode) || "CRI".equals(szSalesCode) || "CSP".equals(szSalesCode) || "LRA".equals(szSalesCode) ){
					if (XDMService.xdmProtoIsWIFIConnected() == false)
						XDMService.xdmSendMessageDmHandler(206);
					else {
						XUINotificationManager.xuiSetIndicator(16);
						XFOTADl.xfotaDownloadMemoryCheck(1);
					}
				}else
					XDMService.xdmSendMessageDmHandler(206);			
				break;
				
			case 17:
				XUINotificationManager.xuiSetIndicator(18);
				// UI mode 1 and message 145 follow only when a session actually starts. The
				// indicator is set either way.
				if(XUIAdapter.xuiAdpStartSession() ) {
					XUIAdapter.xuiAdpSetUiMode(1);
					XDMService.xdmSendMessageDmHandler(145);
				}
				break;
				
			case 21:
				XDMService.xdmStopPendingUIEvent();
				XDMService.xdmSendMessageDmHandler(148);
				break;
				
			case 23 :
				XDMService.xdmStopPendingUIEvent();
				// When the size check passes, only message 233 is sent; otherwise indicator 24 is
				// set and the memory check runs.
				if(XDMDevinfAdapter.xdmWifiDownloadSizeCheck())
					XDMService.xdmSendMessageDmHandler(233);
				else
				{
					XUINotificationManager.xuiSetIndicator(24);
					XFOTADl.xfotaDownloadMemoryCheck(1);
				}
				break;
				
			case 29:
				XDMService.xdmStopPendingUIEvent();
				XDMService.xdmSendMessageDmHandler(139);
				break;
				
			case 31:
				XDMService.xdmStopPendingUIEvent();
				XDMService.xdmSendMessageDmHandler(138);
				break;
				
			case 35:
				XDB.xdbSetFUMOInitiatedType(1);
				XDMService.xdmStopPendingUIEvent();
				XDMService.xdmSendMessageDmHandler(312);
				break;
			default:
				break;
		}
		// Reached for every id, unknown ones included, so the activity never stays on screen.
		finish();
	}
}
