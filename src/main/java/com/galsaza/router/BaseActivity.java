package com.galsaza.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.galsaza.router.model.entity.HttpResponseEntity;
import com.galsaza.util.Logger;
import com.galsaza.util.config.IConfig;
import com.galsaza.util.extend.app.ToastUtil;
import com.galsaza.util.netstate.NetWorkUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityNavigator;

public abstract class BaseActivity extends Activity
{
  public ImageButton btn_back;

  public void back()
  {
    getBaseApplication().getAppManager().finishCurrentActivity();
  }

  public void exitApp()
  {
    getBaseApplication().exitApp(false);
  }

  public void exitApp(Boolean paramBoolean)
  {
    getBaseApplication().exitApp(paramBoolean);
  }

  public void exitAppToBackground()
  {
    getBaseApplication().exitApp(true);
  }

  public void finish()
  {
    getBaseApplication().getAppManager().removeActivity(this);
    super.finish();
  }

  public void finishActivity(Class<? extends BaseActivity> paramClass)
  {
    getBaseApplication().getAppManager().finishActivity(paramClass);
  }

  public void finishAllActivity()
  {
    getBaseApplication().finishAllActivity();
  }

  public BaseApplication getBaseApplication()
  {
    return BaseApplication.getInstance();
  }

  public DisplayImageOptions getDisplayImageOptions()
  {
    return getBaseApplication().getImageLoadOptions();
  }

  public HttpResponseEntity getHttpResponse(String paramString)
  {
    HttpResponseEntity localHttpResponseEntity = null;
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      localHttpResponseEntity = new HttpResponseEntity();
      localHttpResponseEntity.setCmdid(localJSONObject.getString("transid"));
      localHttpResponseEntity.setCmdtype(localJSONObject.getString("cmdtype"));
      localHttpResponseEntity.setErrcode(localJSONObject.getString("errcode"));
      localHttpResponseEntity.setErrmsg(localJSONObject.getString("errmsg"));
      localHttpResponseEntity.setMd5(localJSONObject.getString("md5"));
      if (localJSONObject.has("sendnum"))
        localHttpResponseEntity.setSmsRemain(localJSONObject.getString("sendnum"));
    }
    catch (JSONException localJSONException)
    {
      Logger.e(this, "解析服务器返回Json错误");
      localHttpResponseEntity = null;
    }
    return localHttpResponseEntity;
  }

  public IConfig getPreferenceConfig()
  {
    return getBaseApplication().getPreferenceConfig();
  }

  protected abstract void initView();

  protected boolean isNetWorkAvailable()
  {
    return NetWorkUtil.isNetworkAvailable(this);
  }

  public void onBackPressed()
  {
    back();
  }

  public void onConnect(NetWorkUtil.NetType paramNetType)
  {
    ToastUtil.showToastShort(this, "网络连接开启");
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    getBaseApplication().getAppManager().addActivity(this);
  }

  protected void onDestroy()
  {
    super.onDestroy();
  }

  public void onDisConnect()
  {
    ToastUtil.showToastShort(this, "网络连接关闭");
  }

  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPageEnd(getClass().getSimpleName());
    MobclickAgent.onPause(this);
  }

  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onPageStart(getClass().getSimpleName());
    MobclickAgent.onResume(this);
  }

  protected abstract void registerListener();

  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    initView();
    registerListener();
  }

  public void startActivity(Context paramContext, Class<? extends BaseActivity> paramClass)
  {
    ActivityNavigator.startActivity(paramContext, paramClass);
  }

  public void startActivity(Context paramContext, Class<? extends BaseActivity> paramClass, Bundle paramBundle)
  {
    ActivityNavigator.startActivityWithExtras(paramContext, paramClass, paramBundle);
  }

  public void startActivityForResult(Context paramContext, Class<? extends BaseActivity> paramClass, int paramInt)
  {
    startActivityForResult(new Intent(paramContext, paramClass), paramInt);
  }

  public void startActivityForResult(Context paramContext, Class<? extends BaseActivity> paramClass, Bundle paramBundle, int paramInt)
  {
    Intent localIntent = new Intent(paramContext, paramClass);
    localIntent.putExtras(paramBundle);
    startActivityForResult(localIntent, paramInt);
  }
}
