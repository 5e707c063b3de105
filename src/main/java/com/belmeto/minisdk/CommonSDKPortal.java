/*
 * Bridges the game engine and the native activity in both directions. The login, payment, event
 * and command methods log their arguments and post the call onto the UI thread of the static
 * LianxuNativeActivity.mainNativeActivity, so they need that field to be set before they are
 * called. The remaining methods build a JSON message with type, subtype and value fields and send
 * it through UnitySendMessage to the Message method of the PaymentManager object.
 */
package com.belmeto.minisdk;

import android.util.Log;

import com.belmeto.game.AnnounceBoard;
import com.belmeto.game.LianxuNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.json.simple.JSONObject;

public class CommonSDKPortal {
	
	/**
	 * Only posts the login to the activity's UI thread and returns at once, so the login itself
	 * runs later.
	 */
	public static void DoCommonSDKLogin(){
		System.out.println("999999999999999");
		LianxuNativeActivity.mainNativeActivity.runOnUiThread(new Runnable() {
				  @Override
				  public void run() { 
					  	LianxuNativeActivity.mainNativeActivity.DoCommonSDKLogin();
				  }
		}); 	
	}
	
	public static void PayForProduct(
			  final String productID 	
			, final String priceStr 	
			, final String billingBaseUrl	
			, final String passport			
			, final String serveridStr			
			, final String region		
			, final String serverName		
			, final String udid				
			, final String Product_Name	
			, final String Role_Id			
			, final String Role_Name	
			, final String Role_Grade	
			, final String Role_Balance	
			, final String Role_VipLevel	
			, final String Guild_Name	
		) 
	{
		// Forwards all fifteen arguments unchanged and in the same order.
		PayForProductImp(productID,priceStr,billingBaseUrl,passport,serveridStr,
				region, serverName, udid,  Product_Name, Role_Id, Role_Name, Role_Grade
				,Role_Balance, Role_VipLevel, Guild_Name);
	}
	public static void PayForProductImp(
			  final String productID 	
			, final String priceStr 	
			, final String billingBaseUrl	
			, final String passport			
			, final String serveridStr			
			, final String region		
			, final String serverName		
			, final String udid				
			, final String Product_Name	
			, final String Role_Id			
			, final String Role_Name	
			, final String Role_Grade	
			, final String Role_Balance	
			, final String Role_VipLevel	
			, final String Guild_Name	
		) 
	{ 	
		Log.d("CommonSDKPortal", "PayForProduct: "+productID+" price:"+priceStr);
		// The parameters are final so that the anonymous Runnable can capture them, because the
		// activity call runs after this method has returned.
		LianxuNativeActivity.mainNativeActivity.runOnUiThread(new Runnable() {
				  @Override
				  public void run() { 
					  LianxuNativeActivity.mainNativeActivity.PayForProduct(
								  productID
								, priceStr
								, billingBaseUrl
								, passport
								, serveridStr
								, region
								, serverName
								, udid	
								, Product_Name
								, Role_Id
								, Role_Name
								, Role_Grade
								, Role_Balance
								, Role_VipLevel
								, Guild_Name
								)	; 
				  }
		}); 		
	}
	
	public static void onGameEventNotification(
			  final String eventId
			, final String payload
			)
	{
		// Forwards both strings unchanged.
		onGameEventNotificationImp(eventId,payload);
	}
	public static void onGameEventNotificationImp(
			  final String eventId
			, final String payload
			)
	{
		Log.d("CommonSDKPortal", "onGameEventNotification: "+eventId+" payload:"+payload);
		LianxuNativeActivity.mainNativeActivity.runOnUiThread(new Runnable() {
			  @Override
			  public void run() { 
				  LianxuNativeActivity.mainNativeActivity.onGameEventNotification(eventId,payload); 
			  }
		}); 	
	}
	
	public static void runSimpleCommand(
			final String funcName,
			final String paramsCombined
			)
	{
		Log.d("CommonSDKPortal", "runSimpleCommand: "+funcName+" param:"+paramsCombined);
		// funcName and paramsCombined reach the activity exactly as given, so any splitting of
		// paramsCombined happens there.
		LianxuNativeActivity.mainNativeActivity.runOnUiThread(new Runnable() {
			  @Override
			  public void run() { 
				  LianxuNativeActivity.mainNativeActivity.runSimpleCommand(funcName, paramsCombined); 
			  }
		}); 	
	}
	
	
	public static void onLoginSuccess(String userid,int channelid,String ext )
	{ 
		
		// For example, ext {"a":1} becomes {\"a\":1}, so it can sit inside the quoted ext field
		// without ending it.
		ext = JSONObject.escape(ext); //ext是一个json字符串，为保证在传送的过程中不被破坏，当这里编码一次
		String log_in_info = "{" + 
				"\"uid\":" + "\"" +
				userid + "\"" +
				",\"channel\":" + channelid +
				",\"ext\":" + "\"" + ext + "\""+
				"}";
		// Escaping the whole login object a second time lets it fit inside the quoted value field.
		// With uid u1, channel 3 and the ext above, value decodes to the object, and that object's
		// ext field decodes back to {"a":1}.
		log_in_info = JSONObject.escape(log_in_info); //这里编码 2次
		String message = "{\"type\":\"login\""
				+",\"subtype\":\"success\""
				+",\"value\":"   +"\""+ log_in_info +"\""+ "}";
		UnityPlayer.UnitySendMessage("PaymentManager", "Message", message);
		// Runs on the calling thread right after the message is sent. Unlike the methods above, it
		// is not posted to the UI thread.
		AnnounceBoard.showAnnounceBoard(LianxuNativeActivity.mainNativeActivity);
	}
	
	public static void back2LoginUi(boolean bAutoLogin )
	{ 
		String subtype = "success";
		// With bAutoLogin true the subtype stays success, and with false it becomes noautologin.
		if(!bAutoLogin)
		{
			subtype = "noautologin";
		}
		String message = "{\"type\":\"back2loginui\""
				+",\"subtype\":"   +"\""+ subtype +"\""
				+",\"value\":"  +"\""+ "dummy" +"\""+ "}";
		UnityPlayer.UnitySendMessage("PaymentManager", "Message", message);
	}

	public static void enableShowPlatformUserCenter(){ 
		// Uses the same message shape as back2LoginUi, with a fixed subtype and value.
		String message = "{\"type\":\"enablePlatformSupportUserCenter\""
				+",\"subtype\":"   +"\""+ "success" +"\""
				+",\"value\":"  +"\""+ "dummy" +"\""+ "}";
		UnityPlayer.UnitySendMessage("PaymentManager", "Message", message);
	}
	
	public static void callUnitQuit(){ 
		// Only the type field, exitapp, tells this message apart from the one in
		// enableShowPlatformUserCenter.
		String message = "{\"type\":\"exitapp\""
				+",\"subtype\":"   +"\""+ "success" +"\""
				+",\"value\":"  +"\""+ "dummy" +"\""+ "}";
		UnityPlayer.UnitySendMessage("PaymentManager", "Message", message);
	}
}
