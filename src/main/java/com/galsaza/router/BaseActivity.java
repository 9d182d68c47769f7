/*
 * Base for screens that add themselves to the application's session manager when created and
 * remove themselves when finished, so the manager can close one, several or all activities.
 * setContentView drives subclass setup: it sets the layout and then calls initView and
 * registerListener in that order, so views exist before listeners attach to them. The pause and
 * resume hooks report page start and end to the MobclickAgent analytics. Back presses go through
 * the session manager instead of the default behaviour. getHttpResponse turns a server JSON reply
 * into an HttpResponseEntity.
 */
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

  public void exitApp(Boolean toBackground)
  {
    getBaseApplication().exitApp(toBackground);
  }

  public void exitAppToBackground()
  {
    getBaseApplication().exitApp(true);
  }

  /**
   * Removes this activity from the session manager before the platform finish, so the manager no
   * longer lists a closed screen.
   */
  public void finish()
  {
    getBaseApplication().getAppManager().removeActivity(this);
    super.finish();
  }

  public void finishActivity(Class<? extends BaseActivity> activityClass)
  {
    getBaseApplication().getAppManager().finishActivity(activityClass);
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

  /**
   * The fields transid, cmdtype, errcode, errmsg and md5 are required. If any is missing, or the
   * JSON is malformed, a JSONException is logged and null is returned, so callers must check for
   * null. Note that transid is stored as the cmdid. sendnum is optional and is copied only when
   * present; a reply without it gives an entity with no SMS remainder set.
   */
  public HttpResponseEntity getHttpResponse(String json)
  {
    HttpResponseEntity response = null;
    try
    {
      JSONObject jsonObject = new JSONObject(json);
      response = new HttpResponseEntity();
      response.setCmdid(jsonObject.getString("transid"));
      response.setCmdtype(jsonObject.getString("cmdtype"));
      response.setErrcode(jsonObject.getString("errcode"));
      response.setErrmsg(jsonObject.getString("errmsg"));
      response.setMd5(jsonObject.getString("md5"));
      if (jsonObject.has("sendnum"))
        response.setSmsRemain(jsonObject.getString("sendnum"));
    }
    catch (JSONException e)
    {
      Logger.e(this, "解析服务器返回Json错误");
      response = null;
    }
    return response;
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

  /**
   * Replaces the default back behaviour and never calls super. back() asks the session manager to
   * finish the current activity.
   */
  public void onBackPressed()
  {
    back();
  }

  public void onConnect(NetWorkUtil.NetType type)
  {
    ToastUtil.showToastShort(this, "网络连接开启");
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Registration happens after super.onCreate and pairs with the removal in finish().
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
    // The page name is the concrete subclass's simple name, so each screen is reported separately.
    // The page end is sent before onPause, the mirror of the order in onResume.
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

  /**
   * initView and registerListener run only through this overload, and they run again on every
   * call.
   */
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    initView();
    registerListener();
  }

  public void startActivity(Context context, Class<? extends BaseActivity> activityClass)
  {
    ActivityNavigator.startActivity(context, activityClass);
  }

  public void startActivity(Context context, Class<? extends BaseActivity> activityClass, Bundle extras)
  {
    ActivityNavigator.startActivityWithExtras(context, activityClass, extras);
  }

  public void startActivityForResult(Context context, Class<? extends BaseActivity> activityClass, int requestCode)
  {
    // Unlike the startActivity overloads, this goes through the platform call on this activity, so
    // the result returns to this activity whatever context is passed.
    startActivityForResult(new Intent(context, activityClass), requestCode);
  }

  public void startActivityForResult(Context context, Class<? extends BaseActivity> activityClass, Bundle extras, int requestCode)
  {
    Intent intent = new Intent(context, activityClass);
    // The extras are copied into the intent before it starts, so the target reads them from its
    // launch intent.
    intent.putExtras(extras);
    startActivityForResult(intent, requestCode);
  }
}
