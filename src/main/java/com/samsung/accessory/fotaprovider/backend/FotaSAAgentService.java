package com.samsung.accessory.fotaprovider.backend;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.sec.android.fotaprovider.FotaCloseService;
import com.sec.android.fotaprovider.common.Debug;

/**
 * Service to handle socket background communications
 *
 */
public class FotaSAAgentService extends SAAgent
{
	private FotaSASocket 			mSAFotaSocket 	= null;
	private SACommandReceiver 		mSACmdReceiver 	= null;
	private SAFileTransferReceiver 	mSAFTReceiver 	= null;
	
	/**
	 * Only stored and returned for callers; this class never reads the flag itself.
	 */
	private boolean	isProgress = false;
	
	private final IBinder mBinder = new LocalBinder();
	
	public FotaSAAgentService() 
	{
		// The SDK creates connection sockets from the class given here, so the cast in
		// onServiceConnectionResponse depends on it staying FotaSASocket.
		super("FotaProvider", FotaSASocket.class);
	}
	
    public class LocalBinder extends Binder 
    {
    	public FotaSAAgentService getService() 
    	{
            return FotaSAAgentService.this;
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) 
    {
        return mBinder;
    }    

	public FotaSASocket getSocket()
	{
		return mSAFotaSocket;
	}
	
	/**
	 * The receiver is kept even with no socket yet, so a later connection gets it. If a socket
	 * exists, it is updated now.
	 */
	public void setCommandReceiver(SACommandReceiver receiver)
	{
		mSACmdReceiver = receiver;
		
		if(mSAFotaSocket != null)
		{
			mSAFotaSocket.setCommandReceiver(mSACmdReceiver);
		}
	}
	
	public void setFileTransferReceiver(SAFileTransferReceiver receiver)
	{
		mSAFTReceiver = receiver;
		
		if(mSAFotaSocket != null)
		{
			mSAFotaSocket.setFileTransferReceiver(mSAFTReceiver);
		}
	}
	
	/**
	 * Start to find available peer to connect 
	 */
	public void requestConnect()
	{
		Debug.I("Start to find avialable peers");
		findPeerAgents();
	}

    /**
     * Find available peers callback
     */
	@Override
	protected void onFindPeerAgentResponse(SAPeerAgent peerAgent, int result) 
	{
		// Any failure, including a null peer with result 0, reports onConnected(null, false) so a
		// waiting caller is not left hanging.
		if(result == 0 && peerAgent != null)
		{
			Debug.I("Result: success to find peers");
			
			Debug.I("Start to request socket connection");
			requestServiceConnection(peerAgent);
		}
		else
		{
			Debug.I("Result: fail to find peers: " + result);
			
            switch (result) 
            {
            case 1793:
            	Debug.W("peer is not connected");
                break;
            case 1794:
            	Debug.W("peer is not found");
                break;
            default:
                break;
            }
            
            //Notify find device fail to activity
            if(mSACmdReceiver != null)
            {
            	mSACmdReceiver.onConnected(null, false);
            }
		}
	}

	/**
	 * Socket connection callback
	 */
	@Override
	protected void onServiceConnectionResponse(SASocket socket, int result) 
	{
		boolean bSuccess = false;
		
		// The socket is adopted whatever the result. Receivers are attached before the
		// notification below, so socket callbacks after onConnected reach them.
		if(socket != null)
		{
			Debug.I("Set Fota Socket");
			mSAFotaSocket = (FotaSASocket)socket;
			mSAFotaSocket.setCommandReceiver(mSACmdReceiver);
			mSAFotaSocket.setFileTransferReceiver(mSAFTReceiver);
		}
		
		//Notify connect status to activity
		if(mSACmdReceiver != null)
		{
			// 0: success, 1029: connection already exists
			if(result == 0 || result == 1029)
			{
				Debug.I("Result: success to connect socket: " + result);
				
				bSuccess = true;
			}
			else
			{
				Debug.I("Result: fail to connect socket: " + result);
				
		        switch (result) 
		        {
		        case 1028:
		        	Debug.W("Unreachable device");
		            break;
		        case 1030:
		        	Debug.W("No response from peer agent");
		            break;
		        case 1033:
		        	Debug.W("Invalid peer agent");
		            break;
		        default:
		            break;
		        }
			}
			
			//Notify connect result to activiy
			mSACmdReceiver.onConnected(socket, bSuccess);
		}
		else
		{
			//No receiver registered: schedule this service to be closed
			Debug.I("SACommandReceiver is null");
			// With no receiver, nothing would learn of this connection, so the service is
			// scheduled to close.
			FotaCloseService.callKiller(this, FotaSAAgentService.class.getName(), 5000L);
		}
	}
	
	/**
	 * Close socket connection
	 * @return true if an open socket was closed
	 */
	public boolean closeConnection()
	{
		// The field is cleared, so getSocket returns null afterwards and a second call returns
		// false.
		boolean result = false;
		if (mSAFotaSocket != null) 
		{
			Debug.I("Close socket connection");
			
			mSAFotaSocket.close();
			mSAFotaSocket = null;
			result = true;
		}
		return result;
	}
	
	/**
	 * Is there a process in progress?
	 * @return true if a process is in progress
	 */
	public boolean isProgress() 
	{
		return isProgress;
	}

	/**
	 * Set state of process
	 * @param progress is there a process in progress?
	 */
	public void setProgress(boolean progress) 
	{
		isProgress = progress;
	} 
}
