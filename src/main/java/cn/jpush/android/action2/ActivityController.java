package cn.jpush.android.action2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.action.MessageFactory;
import cn.jpush.android.action.MessageSender;
import cn.jpush.android.api.PushApi;
import cn.jpush.android.util.ActivityHelper;
import cn.jpush.android.util.Logger;
import cn.jpush.android.data.PushData;
import cn.jpush.android.ui.PopWinActivity;
import cn.jpush.android.ui.PushActivity;

import java.lang.ref.WeakReference;

public final class ActivityController
{
	private static final String[] strings;
	private final WeakReference<Activity> activityRef;
	private final PushData pushMessage;
	
	// The strings are stored masked and unmasked once when the class loads.
	static
	{
		String[] masked = { "rY\u0012Ws}\u001c%ekW;m\u0006CK?", "0:9hp/o|\u0006", "S)str\u0014Yy-", "\u001f@e!{s\u001ca;evur{}", "iy*`w\u0011xky($v\u0019]f(x*c[;o&QU%~4Rk", "(+@]Btg^qiM*18", "HiRyNIu~iRk", "sPLoz[Lcld\u001cCzT-mkAE;tx\u0017C~a=rUD+q~XybvOl<~u\u001b", "L|IKsu)iN;n", "mXDe{Li\u0017}nL\u0001;u&nkO\u0001'g.wg\u001c~yi1|hOt6.vk_s#}\u0019*Dqmf0)*aa", "PjCzuo]*&s~iCki`fja7mpg'-o0{`", "F0w-j*<>0+z(f<1j$4", "Byl%uh\u0010j_q+hkFx#mla6uv", "BaL;cnCm|!6v", "[WQS><=@}(u]%\"V", "y{=7`x=y", "~A*[W/.0:)s", "sf=<66\b`", "AhdHVev{j", "]<\u0001WkTIq\u0006AZn\u000fJKGD`;u" };
		for (int n = 0; n < masked.length; n++)
		{
			masked[n] = unmask(masked[n]);
		}
		strings = masked;
	}
	
	private static String unmask(String paramString)
	{
		char[] chars = paramString.toCharArray();
		for (int k = 0; k < chars.length; k++)
		{
			int mask;
			switch (k % 5)
			{
			case 0:
				mask = 122;
				break;
			case 1:
				mask = 36;
				break;
			case 2:
				mask = 30;
				break;
			case 3:
				mask = 119;
				break;
			default:
				mask = 64;
				break;
			}
			chars[k] = (char)(chars[k] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public ActivityController(Context paramContext, PushData paramPushData)
	{
		this.activityRef = new WeakReference<Activity>((Activity)paramContext);
		this.pushMessage = paramPushData;
	}
	
	private void reportCode(String paramString)
	{
		int i = 1100;
		try
		{
			int j = Integer.parseInt(paramString);
			i = j;
		}
		catch (Exception localException)
		{
			Logger.warn(strings[2], strings[8] + paramString);
		}
		MessageSender.sendActionReport(this.pushMessage.msgId, i, (Context)this.activityRef.get());
	}
	
	public final void closeActivity()
	{
		if (this.activityRef.get() != null)
		{
			Logger.info(strings[2], strings[12]);
			((Activity)this.activityRef.get()).finish();
		}
	}
	
	public final void closePushActivity()
	{
		if ((this.activityRef.get() != null) && ((this.activityRef.get() instanceof PushActivity))) {
			((PushActivity)this.activityRef.get()).close();
		}
	}
	
	public final void executeAndFinish(String paramString)
	{
		Activity localActivity = (Activity)this.activityRef.get();
		if (localActivity == null) {
			return;
		}
		try
		{
			ActivityHelper.execute(localActivity, paramString);
			localActivity.finish();
			return;
		}
		catch (Exception localException)
		{
			Logger.error(strings[2], strings[9]);
		}
	}
	
	public final void finishWithReport(String paramString1, String paramString2)
	{
		if (this.activityRef.get() == null) {
			return;
		}
		reportCode(paramString1);
		logMessage(paramString2);
		PushApi.handleMessage((Context)this.activityRef.get(), this.pushMessage, 0);
		((Activity)this.activityRef.get()).finish();
	}
	
	public final void handleClickAction(String paramString1, String paramString2, String paramString3)
	{
		if (this.activityRef.get() != null)
		{
			
			Logger.info(strings[2], strings[16] + paramString1 + strings[17] + paramString2 + strings[18] + paramString3);
			
			reportCode(paramString1);
			boolean closeActivity = false;
			boolean raiseFlag = false;
			try
			{
				closeActivity = Boolean.parseBoolean(paramString2);
				raiseFlag = Boolean.parseBoolean(paramString3);
			}
			catch (Exception localException)
			{
				;
			}
			if (raiseFlag) {
				PushApi.handleMessage((Context)this.activityRef.get(), this.pushMessage, 0);
			}
			if (closeActivity) {
				((Activity)this.activityRef.get()).finish();
			}
		}
	}
	
	public final void logMessage(String paramString)
	{
		if (this.activityRef.get() == null) {
			return;
		}
		Logger.info(strings[2], strings[7] + paramString);
	}
	
	public final void sendToActivity(String paramString)
	{
		Activity localActivity = (Activity)this.activityRef.get();
		if (localActivity == null) {
			return;
		}
		ActivityHelper.sendAction(localActivity, strings[19], paramString);
	}
	
	public final void sendToPopWin(String paramString)
	{
		if ((this.activityRef.get() == null) || (!(this.activityRef.get() instanceof PopWinActivity))) {
			return;
		}
		((PopWinActivity)this.activityRef.get()).handleAction(paramString);
	}
	
	public final void showDebugMessage(String paramString)
	{
		if (JCoreInterface.getDebugMode())
		{
			Logger.info(strings[2], strings[11] + paramString);
			if (this.activityRef.get() == null) {
				return;
			}
			MessageFactory.showDebugInfo((Context)this.activityRef.get(), paramString);
		}
	}
	
	public final void showPopup(String paramString1, String paramString2, String paramString3)
	{
		int i = 0;
		try
		{
			int j = Integer.parseInt(paramString3);
			i = j;
		}
		catch (Exception localException)
		{
			Logger.info(strings[2], strings[13] + paramString3);
		}
		if (this.activityRef.get() == null)
		{
			return;
		}
		Logger.info(strings[2], strings[15] + paramString1 + strings[14] + paramString2);
		
		ActivityHelper.showPopup((Context)this.activityRef.get(), paramString1, paramString2, PushApi.convertType(i));
	}
	
	public final void showToast(String paramString)
	{
		if (this.activityRef.get() != null)
		{
			Logger.info(strings[2], strings[10] + paramString);
			Toast.makeText((Context)this.activityRef.get(), paramString, 0).show();
		}
	}
	
	public final void startActivityByName(String paramString1, String paramString2)
	{
		Logger.info(strings[2], strings[4] + paramString1);
		
		if (TextUtils.isEmpty(paramString1))
		{
			Logger.error(strings[2], strings[0]);
		}
		Context localContext = (Context)this.activityRef.get();
		if (localContext == null)
		{
			return;
		}
		Class localClass = null;
		try
		{
			localClass = Class.forName(paramString1);
		}
		catch (Exception localException)
		{
			Logger.error(strings[2], strings[3]);
			return;
		}
		if (localClass != null)
		{
			Intent localIntent = new Intent(localContext, localClass);
			localIntent.putExtra(strings[1], paramString2);
			localIntent.setFlags(268435456);
			localContext.startActivity(localIntent);
		}
	}
	
	public final void startIntentAction(String paramString1, String paramString2)
	{
		Context localContext = (Context)this.activityRef.get();
		if (localContext == null) {
			return;
		}
		try
		{
			Intent localIntent = new Intent(paramString1);
			localIntent.addCategory(localContext.getPackageName());
			localIntent.putExtra(strings[6], paramString2);
			localIntent.setFlags(268435456);
			localContext.startActivity(localIntent);
			return;
		}
		catch (Exception localException)
		{
			Logger.error(strings[2], strings[5] + paramString1);
		}
	}
}
