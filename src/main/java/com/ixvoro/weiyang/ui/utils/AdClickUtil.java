/*
 * Turns an advert's skip_whe code into navigation. Each recognized code opens one activity, a web
 * page or a dialog, and passes getSkip_category() as the extra or address that destination
 * expects. Code 18 works differently. Without a stored account it opens Logo. Otherwise it fetches
 * the app configuration, then the stored uid and token, and refreshes the user's base info before
 * moving to MainActivitys. Two private helpers repeat parts of that path: one fetches base info
 * and forwards, the other only restores login state from stored credentials.
 */
package com.ixvoro.weiyang.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.greendao.bean.UserBean;
import com.ixvoro.weiyang.ui.GroupDetails;
import com.ixvoro.weiyang.ui.GroupItem;
import com.ixvoro.weiyang.ui.GroupList;
import com.ixvoro.weiyang.ui.Logo;
import com.ixvoro.weiyang.ui.PhoneBill;
import com.ixvoro.weiyang.ui.Web;
import com.ixvoro.weiyang.ui.WeiDianDetails;
import com.ixvoro.weiyang.ui.WeiDianItemDetails;
import com.ixvoro.weiyang.ui.WeiDianList;
import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.guanggao.GuangGao;
import com.ixvoro.weiyang.ui.mall.MallDetails;
import com.ixvoro.weiyang.ui.mall.MallList;
import com.ixvoro.weiyang.ui.mall.ShopCar;
import com.ixvoro.weiyang.ui.mall.ShopDetails;
import com.ixvoro.weiyang.ui.weiyang.Boutique;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueDetail;
import com.ixvoro.weiyang.ui.weiyang.BoutiqueList;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.dialog.MyAlertDialog;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.activity.MainActivitys;
import com.pelbelia.main.http.MainHttpUtil;

public class AdClickUtil {
    /**
     * Does nothing for a null entity, or for a code that no branch matches. A null getSkip_whe()
     * also falls through, because each test calls equals on the constant. Codes are compared as
     * exact strings, so "01" or " 1" is not treated as code 1.
     */
    public static void adclick(Context mContext, AdvertEntity entity){
        if (entity == null){
            return;
        }
        if("1".equals(entity.getSkip_whe())){

            // Codes 1 to 3 open list screens with the same two extras: cat_pid from the skip
            // category and fenleiname from the advert's name. Only the target class differs.
            Intent mIntent = new Intent(mContext, WeiDianList.class);
            mIntent.putExtra("cat_pid", entity.getSkip_category());
            mIntent.putExtra("fenleiname", entity.getName());
            mContext.startActivity(mIntent);
        }else if("2".equals(entity.getSkip_whe())){

            Intent mIntent = new Intent(mContext, GroupList.class);
            mIntent.putExtra("cat_pid", entity.getSkip_category());
            mIntent.putExtra("fenleiname", entity.getName());
            mContext.startActivity(mIntent);
        }else if("3".equals(entity.getSkip_whe())){

            Intent mIntent = new Intent(mContext, MallList.class);
            mIntent.putExtra("cat_pid", entity.getSkip_category());
            mIntent.putExtra("fenleiname", entity.getName());
            mContext.startActivity(mIntent);
        }else if("4".equals(entity.getSkip_whe())){

            // Here the skip category is itself the address handed to Web, with an empty title and
            // an empty last argument.
            Web.startWebActivity(mContext, "", entity.getSkip_category(), "");
        }else if("5".equals(entity.getSkip_whe())){
            // Unlike code 4, the skip category is appended as article_id to a fixed query, so it
            // is read as an id rather than a full address.
            Web.startWebActivity(mContext,"公告详情","https://api.example//wyapi.php/?g=Wyapi&c=Article&a=article_detail&article_id="+entity.getSkip_category(),"");
        }else if("6".equals(entity.getSkip_whe())){

            // Codes 6, 13, 16 and 25 pass no extras, so the advert's category value has no effect
            // for them.
            Intent mIntent = new Intent(mContext, ShopCar.class);
            mContext.startActivity(mIntent);
        }else if("7".equals(entity.getSkip_whe())){

            // Detail screens take the skip category under different keys. Codes 7, 9 and 11 use
            // store_id, codes 8 and 12 use id, codes 10 and 14 use group_id, and code 15 uses
            // item_id.
            Intent mIntent = new Intent(mContext, WeiDianDetails.class);
            mIntent.putExtra("store_id",entity.getSkip_category());
            mContext.startActivity(mIntent);
        }else if("8".equals(entity.getSkip_whe())){

            Intent mIntent2 = new Intent(mContext, WeiDianItemDetails.class);
            mIntent2.putExtra("id",entity.getSkip_category());
            mContext.startActivity(mIntent2);
        }else if("9".equals(entity.getSkip_whe())){

            Intent mIntent = new Intent(mContext, GroupDetails.class);
            mIntent.putExtra("store_id", entity.getSkip_category());
            mContext.startActivity(mIntent);
        }else if("10".equals(entity.getSkip_whe())){

            Intent mIntent2 = new Intent(mContext, GroupItem.class);
            mIntent2.putExtra("group_id", entity.getSkip_category());
            mContext.startActivity(mIntent2);
        }else if("11".equals(entity.getSkip_whe())){

            Intent mIntent= new Intent(mContext, ShopDetails.class);
            mIntent.putExtra("store_id",entity.getSkip_category());
            mContext.startActivity(mIntent);
        }else if("12".equals(entity.getSkip_whe())){

            Intent mIntent = new Intent(mContext, MallDetails.class);
            mIntent.putExtra("id", entity.getSkip_category());
            mContext.startActivity(mIntent);
        }else if("13".equals(entity.getSkip_whe())){

            Intent mIntent = new Intent(mContext, Boutique.class);
            mContext.startActivity(mIntent);
        }else if("14".equals(entity.getSkip_whe())){
            Intent mIntent = new Intent(mContext, BoutiqueList.class);
            mIntent.putExtra("group_id", entity.getSkip_category());
            mContext.startActivity(mIntent);
        }else if("15".equals(entity.getSkip_whe())){

            Intent mIntent = new Intent(mContext, BoutiqueDetail.class);
            mIntent.putExtra("item_id", entity.getSkip_category());

            mContext.startActivity(mIntent);
        }else if("16".equals(entity.getSkip_whe())){
            Intent mIntent = new Intent(mContext, PhoneBill.class);

            mContext.startActivity(mIntent);
        }else if("17".equals(entity.getSkip_whe())){

            // Opens the same list as code 14 but sets activity_status "1" instead of a group_id.
            Intent mIntent = new Intent(mContext, BoutiqueList.class);
            mIntent.putExtra("activity_status", "1");
            mContext.startActivity(mIntent);
        }else if("18".equals(entity.getSkip_whe())){
            // The account check uses AppContext's account, while the later base-info call reads
            // uid and token from SpUtil. Both must be present for the user to reach MainActivitys.
            UserBean mAccounts = AppContext.getInstance().getAccount();
            if(mAccounts == null || TextUtils.isEmpty(mAccounts.getUid())) {

                Intent mIntent = new Intent(mContext, Logo.class);
                mContext.startActivity(mIntent);
            }else{
            try {
                // The config is fetched first so the beauty SDK gets the server key before base
                // info loads. A null config skips that setup, but the rest of the path still runs.
                CommonHttpUtil.getConfig(new CommonCallback<ConfigBean>() {
                    @Override
                    public void callback(ConfigBean bean) {
                        if (bean != null) {
                            AppContext.getInstance().initBeautySdk(bean.getBeautyKey());
                        }
                        String[] uidAndToken = SpUtil.getInstance().getMultiStringValue("uid", "token");
                        final String uid = uidAndToken[0];
                        final String token = uidAndToken[1];
                        // If either stored value is empty, no request is sent and the user stays
                        // on the current screen.
                        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                            MainHttpUtil.getBaseInfo(uid, token, new CommonCallback<com.pelbelia.common.bean.UserBean>() {
                                @Override
                                public void callback(com.pelbelia.common.bean.UserBean userBean) {
                                    if (userBean != null) {
                                        // Login info is saved only when the server returned a
                                        // user, and before forwarding, so a failed lookup leaves
                                        // the user where they were.
                                        CommonAppConfig.getInstance().setLoginInfo(uid, token, false);
                                        MainActivitys.forward(mContext);
                                    }
                                }
                            });
                        }
                    }
                });
            }catch (Exception e){
                // Catches exceptions thrown while starting the config request and shows a toast
                // instead of letting them propagate.
                Log.e("ZB", ""+e.toString());
                ToastUtil.show("RedisException");
            }
            }
        }else if("99".equals(entity.getSkip_whe())){
            // Code 99 shows a one-button notice; with No hidden, only Yes remains, and it closes
            // the dialog.
            MyAlertDialog dialogs = new MyAlertDialog(mContext, "功能开发中敬请期待！");
            dialogs.setNoBtnGone();
            dialogs.setonclick(new MyAlertDialog.Onclick() {
                @Override
                public void Yes() {
                    dialogs.dismiss();
                }

                @Override
                public void No() {

                }
            });
            dialogs.show();
    }else if("25".equals(entity.getSkip_whe())){
        Intent mIntent = new Intent(mContext, GuangGao.class);
        mContext.startActivity(mIntent);
    }
    }

    /**
     * Forwards to MainActivitys whenever the callback fires, whatever bean arrives, and stores no
     * login info.
     */
    private static void getBaseUserInfo(Context mContext) {
        MainHttpUtil.getBaseInfo(new CommonCallback<com.pelbelia.common.bean.UserBean>() {
            @Override
            public void callback(com.pelbelia.common.bean.UserBean bean) {
                MainActivitys.forward(mContext);
            }
        });
    }


    /**
     * Restores login state from the stored uid and token as code 18 does, but without loading the
     * config or navigating. If either value is missing, no request is made.
     */
    private static void checkUidAndToken() {
        String[] uidAndToken = SpUtil.getInstance().getMultiStringValue("uid", "token");
        final String uid = uidAndToken[0];
        final String token = uidAndToken[1];
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            MainHttpUtil.getBaseInfo(uid, token, new CommonCallback<com.pelbelia.common.bean.UserBean>() {
                @Override
                public void callback(com.pelbelia.common.bean.UserBean bean) {
                    if (bean != null) {
                        CommonAppConfig.getInstance().setLoginInfo(uid, token, false);
                    }
                }
            });
        }
    }

}
