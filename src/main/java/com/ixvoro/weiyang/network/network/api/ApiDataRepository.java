/*
 * Maps each server action the app calls onto one method: the caller passes a raw Map of request
 * parameters and an ApiNetResponse typed for the payload it expects, and the method pairs them
 * with a fixed relative query string and hands all three to a request helper inherited from
 * HttpDataRepositoryBase. Instances come only from the lazily created singleton in getInstance.
 * The class keeps no per-request state, so calls are independent and the class itself imposes no
 * order between them. Every method except two goes through toRequestApi: setMember uses
 * toRequestApiNo, and getAppVersion builds the Observable itself with getApiObservable so it can
 * attach a logging step before passing it on.
 */
package com.ixvoro.weiyang.network.network.api;

import android.util.Log;

import com.ixvoro.weiyang.greendao.bean.UserBean;
import com.ixvoro.weiyang.network.bean.ResultData;
import com.ixvoro.weiyang.network.network.base.ApiNetResponse;
import com.ixvoro.weiyang.network.network.base.HttpDataRepositoryBase;
import com.ixvoro.weiyang.share.ShareDialogBean;
import com.ixvoro.weiyang.ui.bean.AccountBean;
import com.ixvoro.weiyang.ui.bean.AchievementBean;
import com.ixvoro.weiyang.ui.bean.AddAccountBean;
import com.ixvoro.weiyang.ui.bean.AddressBean;
import com.ixvoro.weiyang.ui.bean.AdvertEntity;
import com.ixvoro.weiyang.ui.bean.AllProductsBean;
import com.ixvoro.weiyang.ui.bean.BankCardBean;
import com.ixvoro.weiyang.ui.bean.CityBean;
import com.ixvoro.weiyang.ui.bean.CollectionBean;
import com.ixvoro.weiyang.ui.bean.ConfigsBean;
import com.ixvoro.weiyang.ui.bean.EvaluateBean;
import com.ixvoro.weiyang.ui.bean.FactoryBean;
import com.ixvoro.weiyang.ui.bean.FollowBean;
import com.ixvoro.weiyang.ui.bean.GoPayBean;
import com.ixvoro.weiyang.ui.bean.GroupBean;
import com.ixvoro.weiyang.ui.bean.GroupBuyBean;
import com.ixvoro.weiyang.ui.bean.GroupCategorysBean;
import com.ixvoro.weiyang.ui.bean.GroupOrderBean;
import com.ixvoro.weiyang.ui.bean.GroupOrderDetailsBean;
import com.ixvoro.weiyang.ui.bean.HotelDetailsBean;
import com.ixvoro.weiyang.ui.bean.HotelItemBean;
import com.ixvoro.weiyang.ui.bean.IndexBean;
import com.ixvoro.weiyang.ui.bean.MenuBean;
import com.ixvoro.weiyang.ui.bean.MerstoresBean;
import com.ixvoro.weiyang.ui.bean.MyCouponBean;
import com.ixvoro.weiyang.ui.bean.MyCouponBean1;
import com.ixvoro.weiyang.ui.bean.NumBean;
import com.ixvoro.weiyang.ui.bean.PaymentOptionsBean;
import com.ixvoro.weiyang.ui.bean.PeiSongBean;
import com.ixvoro.weiyang.ui.bean.PerBean;
import com.ixvoro.weiyang.ui.bean.PhoneBillListBean;
import com.ixvoro.weiyang.ui.bean.RegisterBean;
import com.ixvoro.weiyang.ui.bean.ReportFormDataBean;
import com.ixvoro.weiyang.ui.bean.SearchBean;
import com.ixvoro.weiyang.ui.bean.ShangJiaBean;
import com.ixvoro.weiyang.ui.bean.ShopHomeBean;
import com.ixvoro.weiyang.ui.bean.StorCouponBean;
import com.ixvoro.weiyang.ui.bean.TaoDialogBean;
import com.ixvoro.weiyang.ui.bean.ThemeBean;
import com.ixvoro.weiyang.ui.bean.VersionBean;
import com.ixvoro.weiyang.ui.bean.WXLoginBean;
import com.ixvoro.weiyang.ui.bean.WeiDianBean;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsBean;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsListBean;
import com.ixvoro.weiyang.ui.bean.WeiDianDetailsListBeans;
import com.ixvoro.weiyang.ui.bean.WeiDianItemDetailsBean;
import com.ixvoro.weiyang.ui.bean.WeiDianOrderBean;
import com.ixvoro.weiyang.ui.bean.WeiDianOrderDetailsBean;
import com.ixvoro.weiyang.ui.bean.WeiDianReplysBean;
import com.ixvoro.weiyang.ui.bean.WyUserInfoBean;
import com.ixvoro.weiyang.ui.bean.XieYiBean;
import com.ixvoro.weiyang.ui.bean.YouHuiBean;
import com.ixvoro.weiyang.ui.bean.YuiJianBean;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoBean;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoHistoryBean;
import com.ixvoro.weiyang.ui.guanggao.bean.GuangGaoTopBean;
import com.ixvoro.weiyang.ui.mall.bean.AddressBean1;
import com.ixvoro.weiyang.ui.mall.bean.ConfirmOrderBean;
import com.ixvoro.weiyang.ui.mall.bean.GongGaoBean;
import com.ixvoro.weiyang.ui.mall.bean.LogisticsBean;
import com.ixvoro.weiyang.ui.mall.bean.MallBean;
import com.ixvoro.weiyang.ui.mall.bean.MallDetailsBean;
import com.ixvoro.weiyang.ui.mall.bean.MallListBean;
import com.ixvoro.weiyang.ui.mall.bean.ShopCarBean;
import com.ixvoro.weiyang.ui.mall.bean.ShopDetailsBean;
import com.ixvoro.weiyang.ui.mall.bean.ShopOrderBean;
import com.ixvoro.weiyang.ui.mall.bean.ShopOrderDetailsBean;
import com.ixvoro.weiyang.ui.pop.bean.GroupCarBean;
import com.ixvoro.weiyang.ui.weiyang.bean.AddBankCardBean;
import com.ixvoro.weiyang.ui.weiyang.bean.AddressSelBean;
import com.ixvoro.weiyang.ui.weiyang.bean.AddressSelBean1;
import com.ixvoro.weiyang.ui.weiyang.bean.AddressSelBean2;
import com.ixvoro.weiyang.ui.weiyang.bean.AddressSelBean3;
import com.ixvoro.weiyang.ui.weiyang.bean.AuthenticationBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BalanceBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BalanceDetailsBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BalanceListBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BankCityBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BankCitySBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BonusBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BonusListBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BonusListBean1;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueCarBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueCarListBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueConfirmOrderBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueDetailBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueListBBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueOrderBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueOrderDetailsBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueRefundBean;
import com.ixvoro.weiyang.ui.weiyang.bean.BoutiqueToEvaluateBean;
import com.ixvoro.weiyang.ui.weiyang.bean.CheckIsUserBean;
import com.ixvoro.weiyang.ui.weiyang.bean.CouponBean;
import com.ixvoro.weiyang.ui.weiyang.bean.CouponListBean;
import com.ixvoro.weiyang.ui.weiyang.bean.FuOuJiFenBean;
import com.ixvoro.weiyang.ui.weiyang.bean.GoldBean;
import com.ixvoro.weiyang.ui.weiyang.bean.GoldListBean;
import com.ixvoro.weiyang.ui.weiyang.bean.JiangJinQuanBean;
import com.ixvoro.weiyang.ui.weiyang.bean.JinQuanBean;
import com.ixvoro.weiyang.ui.weiyang.bean.PhoneBillBean;
import com.ixvoro.weiyang.ui.weiyang.bean.SelfAddressBean;
import com.ixvoro.weiyang.ui.weiyang.bean.TransferBean;
import com.ixvoro.weiyang.ui.weiyang.bean.WYGoPayBean;
import com.ixvoro.weiyang.ui.weiyang.bean.XiaoFeiQuanBean;
import com.ixvoro.weiyang.zhibo.bean.MyCoinBean;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * @Description 这是Api接口的数据操作层,
 * 只传递request 请求的参数,调用接口方法
 */
public class ApiDataRepository extends HttpDataRepositoryBase {
    /**
     * The single shared instance. It stays null until the first getInstance call and is never
     * reset or replaced anywhere in this class.
     */
    private static ApiDataRepository mDataRepository;
    /**
     * Log tag read only by getAppVersion and its logging callback.
     */
    private final String TAG = "ApiDataRepository";
    // 请使用单例模式。
    public static ApiDataRepository getInstance() {
        // The outer null check lets every call after the first return the existing instance
        // without taking the class lock.
        if (mDataRepository == null) {
            synchronized (ApiDataRepository.class) {
                // The check is repeated under the lock so that two threads that both saw null
                // outside do not each construct an instance; the thread that enters second finds
                // the first thread's object here and skips construction.
                if (mDataRepository == null) {
                    mDataRepository = new ApiDataRepository();
                }
            }
        }
        // Every caller gets the same object, so all request methods below run on one shared
        // repository.
        return mDataRepository;
    }

    /**
     * Private and empty, so getInstance is the only way to obtain an instance; all request
     * machinery is inherited from HttpDataRepositoryBase.
     */
    private ApiDataRepository() {
    }


    /**
     * This is the one method that builds its Observable explicitly instead of letting toRequestApi
     * do it from a path, because it needs to insert a logging step between the raw response and
     * the callback.
     */
    public void getAppVersion(Map map, final ApiNetResponse<MenuBean> callBack) {
        Log.d(TAG, "getAppVersion()");
        // getApiObservable receives the callback along with the query string and parameters; the
        // element type ResultData<MenuBean> comes from the declared variable type, which must
        // match the callback's MenuBean.
        Observable<ResultData<MenuBean>> appVersion = getApiObservable("?g=Wyapi&c=Sign&a=agreement", map, callBack);

        // doOnNext adds a side step that runs on each emitted ResultData before it moves on; it
        // returns nothing and does not replace the value, so toRequestApi still delivers the same
        // result to callBack as it would without the hook.
        this.toRequestApi(appVersion.doOnNext(new Consumer<ResultData<MenuBean>>() {
            @Override
            public void accept(ResultData<MenuBean> versionBean) throws Exception {
                Log.d(TAG, "doOnNext()");
                // The payload is logged only when a result arrived and reports success. An
                // exception thrown inside a doOnNext consumer, such as toString on a null
                // getData(), is turned by RxJava into an error signal on the stream rather than an
                // emitted value.
                if (versionBean != null && versionBean.isSuccess()) {
                    Log.d(TAG, "doOnNext()" + versionBean.getData().toString());
                }

            }
        }), callBack);
    }
    /**
     * Sends the same query string as getAppVersion, but with no logging step and with the callback
     * typed for XieYiBean instead of MenuBean.
     */
    public void getAgreement(Map map, final ApiNetResponse<XieYiBean> callBack) {
        this.toRequestApi("?g=Wyapi&c=Sign&a=agreement", map, callBack);
    }
    /**
     * Posts registration parameters to the Sign controller's register action; RegisterBean is the
     * same payload type that wxRegister declares.
     */
    public void setRegister(Map map, final ApiNetResponse<RegisterBean> callBack) {
        this.toRequestApi("?g=Wyapi&c=Sign&a=register", map, callBack);
    }

    /**
     * Despite the method name, the action sent is login. The caller receives a UserBean, the same
     * type declared by getUserMember, jumpMiniapp and uidLogin.
     */
    public void getLogo(Map map, final ApiNetResponse<UserBean> callBack) {
        this.toRequestApi("?g=Wyapi&c=Sign&a=login", map, callBack);
    }
    /**
     * Yields a single CityBean from the ui.bean package, whereas getAllCitys yields a list of the
     * pop.bean CityBean.
     */
    public void getCity(Map map, final ApiNetResponse<CityBean> callBack) {
        this.toRequestApi("?g=Wyapi&c=Index&a=getCitys", map, callBack);
    }
    /**
     * Index action of the Index controller, typed for the IndexBean payload; the Map is passed
     * through unchanged.
     */
    public void getIndex(Map map, final ApiNetResponse<IndexBean> callBack) {
        this.toRequestApi("?g=Wyapi&c=Index&a=index", map, callBack);
    }

    /**
     * The callback is typed for a List of ShangJiaBean, so the near_info payload is expected to be
     * an array.
     */
    public void getNearInfo(Map map, final ApiNetResponse<List<ShangJiaBean>> callBack) {
        this.toRequestApi("?g=Wyapi&c=Index&a=near_info", map, callBack);
    }

    /**
     * Group list request; the result type is a List of GroupBean, one entry per returned item.
     */
    public void getGroupList(Map map, final ApiNetResponse<List<GroupBean>> callBack) {
        this.toRequestApi("?g=Wyapi&c=Group&a=getList", map, callBack);
    }

    /**
     * Category requests for Group, Meal and Mall (getMallCategorys) all declare the same
     * GroupCategorysBean payload, so one result type serves all three.
     */
    public void getGroupCategorys(Map map, final ApiNetResponse<GroupCategorysBean> callBack) {
        // The g value here is written in lower case; each query string is passed exactly as
        // written, with no normalisation in this class.
        this.toRequestApi("?g=wyapi&c=Group&a=groupCategorys", map, callBack);
    }
    public void getMealCategorys(Map map, final ApiNetResponse<GroupCategorysBean> callBack) {
        this.toRequestApi("?g=Wyapi&c=Meal&a=mealCategorys", map, callBack);
    }
    /**
     * Meal list request; the callback expects a List of WeiDianBean.
     */
    public void getMealList(Map map, final ApiNetResponse<List<WeiDianBean>> callBack) {
        this.toRequestApi("?g=Wyapi&c=Meal&a=getList", map, callBack);
    }
    /**
     * Fetches the member record as a UserBean, the same type the login-style calls return.
     */
    public void getUserMember(Map map, final ApiNetResponse<UserBean> callBack) {
        this.toRequestApi("?g=Wyapi&c=User&a=member", map, callBack);
    }
    /**
     * Returns the user's addresses as a List of AddressBean; handleAdress returns a single
     * AddressBean and getdefaultAdress also returns one.
     */
    public void getAdress(Map map, final ApiNetResponse<List<AddressBean>> callBack) {
        this.toRequestApi("?g=Wyapi&c=User&a=getAdress", map, callBack);
    }
    /**
     * The fully qualified name is needed because the simple name CityBean already refers to the
     * imported ui.bean.CityBean used by getCity.
     */
    public void getAllCitys(Map map, final ApiNetResponse<List<com.ixvoro.weiyang.ui.pop.bean.CityBean>> callBack) {
        this.toRequestApi("?g=Wyapi&c=User&a=getAllCitys", map, callBack);
    }
    /**
     * A single AddressBean comes back, unlike getAdress, which returns a list.
     */
    public void handleAdress(Map map, final ApiNetResponse<AddressBean> callBack) {
        this.toRequestApi("?g=Wyapi&c=User&a=handleAdress", map, callBack);
    }

    /**
     * Like most write or delete actions in this class, the payload is declared as a List of
     * String.
     */
    public void deleteAdress(Map map, final ApiNetResponse<List<String>> callBack) {
        this.toRequestApi("?g=Wyapi&c=User&a=deleteAdress", map, callBack);
    }

    //微店订单列表
    public void getMealOrderList(Map map, final ApiNetResponse<List<WeiDianOrderBean>> callBack) {
        // Declared to yield a List of WeiDianOrderBean; the same element type is reused by several
        // order actions in other sections.
        this.toRequestApi("?g=Wyapi&c=MyOrder&a=meal_order_list", map, callBack);
    }
    //团购订单列表
    public void getGroupOrderList(Map map, final ApiNetResponse<List<GroupOrderBean>> callBack) {
        // Group order list, sent to the Group controller rather than MyOrder; the callback expects
        // a List of GroupOrderBean.
        this.toRequestApi("?g=Wyapi&c=Group&a=group_order_list", map, callBack);
    }

    //我的页面==个人信息（退出登录）
    public void loginOut(Map map, final ApiNetResponse<List<String>> callBack) {
        // Sent to the Sign controller's loginOut action; the payload is declared as a List of
        // String.
        this.toRequestApi("?g=Wyapi&c=Sign&a=loginOut", map, callBack);
    }
    //编辑 ===> 完善资料

    public void setMember(Map map, final ApiNetResponse<PerBean> callBack) {
        // The only request in this class routed through toRequestApiNo instead of toRequestApi;
        // whatever distinguishes the two is defined in HttpDataRepositoryBase, so switching this
        // call to toRequestApi changes behaviour there, not here.
        this.toRequestApiNo("?g=Wyapi&c=User&a=setMember", map, callBack);
    }
    //修改密码
    public void revisePas(Map map, final ApiNetResponse<List<String>> callBack) {
        // Password change goes to the Sign controller, as do the login, register and
        // verification-code actions.
        this.toRequestApi("?g=Wyapi&c=Sign&a=revisePas", map, callBack);
    }
    public void sendCode(Map map, final ApiNetResponse<List<String>> callBack) {
        // Verification code request; the callback expects a List of String.
        this.toRequestApi("?g=Wyapi&c=Sign&a=send_code", map, callBack);
    }
    public void getStore(Map map, final ApiNetResponse<WeiDianDetailsBean> callBack) {
        // Store details come back as one WeiDianDetailsBean; the product list and replies for the
        // same store are separate calls (getStoreProducts, getStoreReplys).
        this.toRequestApi("?g=Wyapi&c=Store&a=getStore", map, callBack);
    }
    //微店详情--点击店名（产品列表）
    public void getStoreProducts(Map map, final ApiNetResponse<List<WeiDianDetailsListBean>> callBack) {
        // Returns a List of WeiDianDetailsListBean, a different item type from getmealMenu's
        // WeiDianDetailsListBeans.
        this.toRequestApi("?g=Wyapi&c=Store&a=getStoreProducts", map, callBack);
    }

    //微店详情（评论）
    public void getStoreReplys(Map map, final ApiNetResponse<List<WeiDianReplysBean>> callBack) {
        // Store replies arrive as a List of WeiDianReplysBean; any paging is carried in the
        // caller's Map.
        this.toRequestApi("?g=Wyapi&c=Store&a=getStoreReplys", map, callBack);
    }

    //微店--产品单品详情
    public void getproductDetail(Map map, final ApiNetResponse<WeiDianItemDetailsBean> callBack) {
        // Single product detail, typed as WeiDianItemDetailsBean.
        this.toRequestApi("?g=wyapi&c=Meal&a=productDetail", map, callBack);
    }
    //微店店铺详情--收藏店铺
    public void setCollectStore(Map map, final ApiNetResponse<List<String>> callBack) {
        // Sends collectStore to the Store controller, while setCollect sends collect to the same
        // controller; both declare a List of String payload.
        this.toRequestApi("?g=Wyapi&c=Store&a=collectStore", map, callBack);
    }
    //获得 --> 新收藏
    public void getGroupStoreCollect(Map map, final ApiNetResponse<FollowBean> callBack) {
        // Returns one FollowBean.
        this.toRequestApi("?g=Wyapi&c=Store&a=groupStoreCollect", map, callBack);
    }

    //微店提交订单---》默认地址
    public void getdefaultAdress(Map map, final ApiNetResponse<AddressBean> callBack) {
        // Sent to the User controller's defaultAdress action and typed as AddressBean; the mall
        // flow's getUserDefaultAdress uses a different action and AddressBean1.
        this.toRequestApi("?g=Wyapi&c=User&a=defaultAdress", map, callBack);
    }
    //微店提交订单--》切换地址
    public void getchangeAdress(Map map, final ApiNetResponse<PeiSongBean> callBack) {
        // Although named for an address change, the result is typed as PeiSongBean rather than an
        // address bean.
        this.toRequestApi("?g=wyapi&c=Meal&a=changeAdress", map, callBack);
    }
    //微店提交订单--〉浏览菜单
    public void getmealMenu(Map map, final ApiNetResponse<List<WeiDianDetailsListBeans>> callBack) {
        // Returns a List of WeiDianDetailsListBeans, the plural-named type, not the
        // WeiDianDetailsListBean used by getStoreProducts.
        this.toRequestApi("?g=wyapi&c=Meal&a=mealMenu", map, callBack);

    }
    //微店提交订单 --》添加订单
    public void getaddOrder(Map map, final ApiNetResponse<String> callBack) {
        // The payload is a plain String, like the other order-creation calls setAddGroupOrder,
        // addCartOrder, setAddOrder and eAddOrder.
        this.toRequestApi("?g=wyapi&c=Meal&a=add_order", map, callBack);
    }
    //选择支付方式
    public void getpayList(Map map, final ApiNetResponse<List<PaymentOptionsBean>> callBack) {
        // Payment choices arrive as a List of PaymentOptionsBean; getcheckIsPay reuses the same
        // bean type for a single result.
        this.toRequestApi("?g=wyapi&c=Pay&a=payList", map, callBack);

    }
    //选择支付方式---检查是否已支付
    public void getcheckIsPay(Map map, final ApiNetResponse<PaymentOptionsBean> callBack) {
        // Returns one PaymentOptionsBean; this class sends the request each time it is called and
        // does not repeat or poll it.
        this.toRequestApi("?g=wyapi&c=Pay&a=checkIsPay", map, callBack);
    }
    //微店订单详情
    public void getmealOrderInfo(Map map, final ApiNetResponse<WeiDianOrderDetailsBean> callBack) {
        // Meal order detail comes from the MyOrder controller and is typed as
        // WeiDianOrderDetailsBean.
        this.toRequestApi("?g=Wyapi&c=MyOrder&a=meal_order_info", map, callBack);
    }
    //微店--我的页面--产品反馈
    public void setorderfeedback(Map map, final ApiNetResponse<List<String>> callBack) {
        // Feedback submission; the callback expects a List of String.
        this.toRequestApi("?g=Wyapi&c=MyOrder&a=orderfeedback", map, callBack);
    }

    //移动支付
    public void goPay(Map map, final ApiNetResponse<GoPayBean> callBack) {
        // Uses GoPayBean, while goWyPay, ePay and userBalancePay declare WYGoPayBean for their
        // payment results.
        this.toRequestApi("?g=wyapi&c=Pay&a=go_pay", map, callBack);
    }

    //微店--我的订单--（删除订单）
    //团购--我的订单--（取消团购退款）
    public void getdeleteOrder(Map map, final ApiNetResponse<List<WeiDianOrderBean>> callBack) {
        // The action sent is meal_order_handle and the payload is a List of WeiDianOrderBean;
        // which operation the server performs depends only on the Map the caller supplies.
        this.toRequestApi("?g=Wyapi&c=MyOrder&a=meal_order_handle", map, callBack);
    }

    //微店（退款/售后）
    public void setMealRefund(Map map, final ApiNetResponse<List<String>> callBack) {
        // Meal refund request sent to MyOrder's meal_order_check_refund action.
        this.toRequestApi("?g=Wyapi&c=MyOrder&a=meal_order_check_refund", map, callBack);
    }

    //获取团购详细信息
    public void getgroupDetail(Map map, final ApiNetResponse<HotelItemBean> callBack) {
        // Group detail is typed as HotelItemBean.
        this.toRequestApi("?g=Wyapi&c=Group&a=group_detail", map, callBack);
    }
    //获取团购--规格信息
    public void getSkuInfo(Map map, final ApiNetResponse<GroupCarBean> callBack) {
        // SKU data for the group purchase comes back as a GroupCarBean.
        this.toRequestApi("?g=Wyapi&c=Group&a=get_sku_info", map, callBack);
    }

    //获取酒店团购详细信息
    public void getShop(Map map, final ApiNetResponse<HotelDetailsBean> callBack) {
        // Sent to the Shop controller's shop action and typed as HotelDetailsBean.
        this.toRequestApi("?g=Wyapi&c=Shop&a=shop", map, callBack);
    }

    //酒店 -- 发现 --》全部评论
    public void getEvaluationList(Map map, final ApiNetResponse<List<EvaluateBean>> callBack) {
        // Shares the List of EvaluateBean type with getMallEvaluationList and getGoodsEvaluation,
        // though each goes to a different controller or action.
        this.toRequestApi("?g=Wyapi&c=Shop&a=evaluation_list", map, callBack);
    }

    //酒店团购 下单
    public void setAddGroupOrder(Map map, final ApiNetResponse<String> callBack) {
        // Returns a String, like the other order-creation calls.
        this.toRequestApi("?g=Wyapi&c=Group&a=add_group_order", map, callBack);
    }

    //获取团购订单详细信息
    public void getOrderDetail(Map map, final ApiNetResponse<GroupOrderDetailsBean> callBack) {
        // Group order detail typed as GroupOrderDetailsBean.
        this.toRequestApi("?g=Wyapi&c=Group&a=orderDetail", map, callBack);
    }

    public void setGroupOrderCheckRefund(Map map, final ApiNetResponse<List<String>> callBack) {
        // Group refund check; the payload is declared as a List of String.
        this.toRequestApi("?g=Wyapi&c=Group&a=group_order_check_refund", map, callBack);
    }

    public void setGroupOrderDel(Map map, final ApiNetResponse<List<String>> callBack) {
        // Group order delete; the payload is declared as a List of String.
        this.toRequestApi("?g=Wyapi&c=Group&a=group_order_del", map, callBack);
    }

    //获取团购--团购订单 数量
    public void getUserNum(Map map, final ApiNetResponse<NumBean> callBack) {
        // Order counts come back as one NumBean from the User controller.
        this.toRequestApi("?g=Wyapi&c=User&a=get_order_num", map, callBack);
    }
    public void setOrderRead(Map map, final ApiNetResponse<String> callBack) {
        // Marks orders read; the payload is a plain String.
        this.toRequestApi("?g=Wyapi&c=User&a=set_order_read", map, callBack);
    }

    //收藏商家
    public void setCollect(Map map, final ApiNetResponse<List<String>> callBack) {
        // Sent to the Store controller's collect action; compare setCollectStore, which sends
        // collectStore.
        this.toRequestApi("?g=Wyapi&c=Store&a=collect", map, callBack);
    }


    //微店单品收藏产品
    public void setdoLike(Map map, final ApiNetResponse<List<String>> callBack) {
        // The g value is lower case here; the query string goes to the base helper exactly as
        // written.
        this.toRequestApi("?g=wyapi&c=Meal&a=dolike", map, callBack);
    }

    //"获取团购-我的页面--------》我的收藏"  商家
    public void getgroupCollect(Map map, final ApiNetResponse<CollectionBean> callBack) {
        // Returns one CollectionBean, whereas getMyCollectionList and getCollectList return lists
        // of the same type.
        this.toRequestApi("?g=Wyapi&c=Store&a=groupCollect", map, callBack);
    }

    //微店---》我的收藏
    public void getMyCollectionList(Map map, final ApiNetResponse<List<CollectionBean>> callBack) {
        // Meal collection list typed as a List of CollectionBean.
        this.toRequestApi("?g=wyapi&c=Meal&a=get_my_collection_list", map, callBack);

    }
    //"微店----》我的页面------》我的收藏--编辑（删除收藏的产品）"
    public void setDelMealCollection(Map map, final ApiNetResponse<List<String>> callBack) {
        // Deletes meal collections; which items are removed is carried entirely in the caller's
        // Map.
        this.toRequestApi("?g=wyapi&c=Meal&a=del_meal_collection", map, callBack);
    }

    //"团购---我的页面-----》我的收藏-----》编辑（删除收藏的商家）
    public void setDelGroupCollect(Map map, final ApiNetResponse<List<String>> callBack) {
        // Store collection delete sent to the Store controller's del_group_collect action.
        this.toRequestApi("?g=wyapi&c=Store&a=del_group_collect", map, callBack);
    }

    /*商城------------------------------------------------------------------------------------------------------*/
    //商城--获取轮播图
    public void getMallIndex(Map map, final ApiNetResponse<MallBean> callBack) {
        // MallBean also supplies the nested GoodsArrBean and GoodsFavourArrBean item types used by
        // getMallNewGoods and getPlatformDiscount.
        this.toRequestApi("?g=wyapi&c=Mall&a=index", map, callBack);
    }

    //"商城--获取商铺数据列表"
    public void getMallList(Map map, final ApiNetResponse<List<MallListBean>> callBack) {
        // Shares the List of MallListBean type with getShopGoodsList.
        this.toRequestApi("?g=wyapi&c=Mall&a=get_mall_list", map, callBack);
    }

    //"商城--获取商品分类"
    public void getMallCategorys(Map map, final ApiNetResponse<GroupCategorysBean> callBack) {
        // Mall categories reuse the GroupCategorysBean payload type.
        this.toRequestApi("?g=wyapi&c=Mall&a=get_mall_categorys", map, callBack);
    }

    //"商城--商品详情"
    public void getMallShopDetail(Map map, final ApiNetResponse<MallDetailsBean> callBack) {
        // Mall product detail typed as MallDetailsBean.
        this.toRequestApi("?g=wyapi&c=Mall&a=mall_shop_detail", map, callBack);
    }

    //"商城--商品评论"
    public void getMallEvaluationList(Map map, final ApiNetResponse<List<EvaluateBean>> callBack) {
        // Sent to the Mall controller's mall_evaluation_list action.
        this.toRequestApi("?g=wyapi&c=Mall&a=mall_evaluation_list", map, callBack);
    }

    //商城--商品评论
    public void getGoodsEvaluation(Map map, final ApiNetResponse<List<EvaluateBean>> callBack) {
        // Uses the same result type as getMallEvaluationList but a different controller and
        // action, User and goods_evaluation_list.
        this.toRequestApi("?g=Wyapi&c=User&a=goods_evaluation_list", map, callBack);
    }


    //商城商铺详情 -- 商品列表
    public void getShopStoreDetail(Map map, final ApiNetResponse<ShopDetailsBean> callBack) {
        // Shop store detail typed as ShopDetailsBean; its goods list is fetched separately by
        // getShopGoodsList.
        this.toRequestApi("?g=wyapi&c=Mall&a=get_shop_store_detail", map, callBack);
    }

    public void getShopGoodsList(Map map, final ApiNetResponse<List<MallListBean>> callBack) {
        // Returns a List of MallListBean, the same item type as getMallList.
        this.toRequestApi("?g=wyapi&c=Mall&a=get_shop_goods_list", map, callBack);
    }

    //商城--我的订单
    public void getMallOrderList(Map map, final ApiNetResponse<List<ShopOrderBean>> callBack) {
        // Mall orders arrive as a List of ShopOrderBean.
        this.toRequestApi("?g=wyapi&c=Mall&a=mall_order_list", map, callBack);
    }

    //"商城--加入购物车"   --仅加入购物车不下单
    public void addCart(Map map, final ApiNetResponse<List<String>> callBack) {
        // Goes to the ShopCart controller; wyShopCartAddCart sends the same addCart action to
        // WyShopCart instead, so the two carts are separate server endpoints.
        this.toRequestApi("?g=Wyapi&c=ShopCart&a=addCart", map, callBack);
    }

    //"商城--购物车--列表"
    public void getCartList(Map map, final ApiNetResponse<List<ShopCarBean>> callBack) {
        // Cart items arrive as a List of ShopCarBean, the same type getCartLoseList uses.
        this.toRequestApi("?g=Wyapi&c=ShopCart&a=cartList", map, callBack);
    }

    public void setDelCart(Map map, final ApiNetResponse<List<String>> callBack) {
        // Cart delete on the ShopCart controller; the payload is a List of String.
        this.toRequestApi("?g=Wyapi&c=ShopCart&a=delCart", map, callBack);
    }

    //商城 --购物车
    public void setEditCart(Map map, final ApiNetResponse<String> callBack) {
        // The cart edit payload is a plain String rather than the List of String used by the other
        // cart writes.
        this.toRequestApi("?g=Wyapi&c=ShopCart&a=editCart", map, callBack);
    }

    //获取商城的订单详细
    public void getMallOrderDetail(Map map, final ApiNetResponse<ShopOrderDetailsBean> callBack) {
        // Mall order detail typed as ShopOrderDetailsBean.
        this.toRequestApi("?g=wyapi&c=Mall&a=get_mall_order_detail", map, callBack);
    }

    //商城中 -- 我的购物车 --失效
    public void getCartLoseList(Map map, final ApiNetResponse<List<ShopCarBean>> callBack) {
        // Same result type as getCartList but a separate action, cartLoseList.
        this.toRequestApi("?g=Wyapi&c=ShopCart&a=cartLoseList", map, callBack);
    }

    //商城中 --提交订单 --默认地址
    public void getUserDefaultAdress(Map map, final ApiNetResponse<AddressBean1> callBack) {
        // Returns AddressBean1 from the mall bean package, not the AddressBean that
        // getdefaultAdress returns.
        this.toRequestApi("?g=Wyapi&c=User&a=userDefaultAdress", map, callBack);
    }
    //商城中 --提交订单-- 确认订单信息
    public void getEnterInterface(Map map, final ApiNetResponse<ConfirmOrderBean> callBack) {
        // Confirm-order data is typed as ConfirmOrderBean and comes from the Shop controller.
        this.toRequestApi("?g=Wyapi&c=Shop&a=enterInterface", map, callBack);
    }
    public void addCartOrder(Map map, final ApiNetResponse<String> callBack) {
        // Creates the order from the cart; the payload is a plain String.
        this.toRequestApi("?g=Wyapi&c=Shop&a=addCartOrder", map, callBack);
    }

    //商城中 -- 未支付 --（取消订单）
    public void cancelMallOrder(Map map, final ApiNetResponse<List<WeiDianOrderBean>> callBack) {
        // Typed with the WeiDianOrderBean list also used by the meal, confirm and delete order
        // actions.
        this.toRequestApi("?g=Wyapi&c=Mall&a=cancel_mall_order", map, callBack);
    }

    //商城--我的订单（申请退货）
    public void addMallRefundOrder(Map map, final ApiNetResponse<List<String>> callBack) {
        // Mall return request; the payload is a List of String.
        this.toRequestApi("?g=Wyapi&c=Mall&a=add_mall_refund_order", map, callBack);
    }

    public void getExpressInfo(Map map, final ApiNetResponse<LogisticsBean> callBack) {
        // Both this method and getExpressInfo1 return LogisticsBean but send different actions,
        // get_express_info here and get_logistics_info there.
        this.toRequestApi("?g=wyapi&c=Mall&a=get_express_info", map, callBack);
    }
    //商城---获取物流详细信息
    public void getExpressInfo1(Map map, final ApiNetResponse<LogisticsBean> callBack) {
        // Differs from getExpressInfo only in the action string.
        this.toRequestApi("?g=wyapi&c=Mall&a=get_logistics_info", map, callBack);
    }
    //商城------------我的订单（确认收货）
    public void setConfirmOrder(Map map, final ApiNetResponse<List<WeiDianOrderBean>> callBack) {
        // Receipt confirmation declares the same WeiDianOrderBean list type as the other order
        // state changes.
        this.toRequestApi("?g=Wyapi&c=Mall&a=confirm_receiving_order", map, callBack);
    }

    //"商城--收藏商品店铺"
    public void shopCollect(Map map, final ApiNetResponse<List<String>> callBack) {
        // Mall shop collect on the Mall controller's shop_collect action.
        this.toRequestApi("?g=wyapi&c=Mall&a=shop_collect", map, callBack);

    }
    //商城 --- 订单（订单删除 ）
    public void deleteMallOrder(Map map, final ApiNetResponse<List<WeiDianOrderBean>> callBack) {
        // Mall order delete, typed with the shared WeiDianOrderBean list.
        this.toRequestApi("?g=Wyapi&c=Mall&a=delete_mall_order", map, callBack);
    }
    //"商城--我的订单（商城订单详细信息--退货退款）
    public void mallOrderFeedback(Map map, final ApiNetResponse<List<String>> callBack) {
        // Mall order feedback; the payload is a List of String.
        this.toRequestApi("?g=Wyapi&c=Mall&a=mall_order_feedback", map, callBack);
    }

    //我的页面--我的收藏--我的收藏（店铺）
    public void getCollectList(Map map, final ApiNetResponse<List<CollectionBean>> callBack) {
        // Mall collect list typed as a List of CollectionBean, like getMyCollectionList.
        this.toRequestApi("?g=wyapi&c=Mall&a=get_my_collect_list", map, callBack);
    }

    //我的页面--我的收藏--删除收藏（店铺）
    public void delShopCollect(Map map, final ApiNetResponse<List<String>> callBack) {
        // Removes shop collections through the Mall controller's del_shop_collect action.
        this.toRequestApi("?g=wyapi&c=Mall&a=del_shop_collect", map, callBack);
    }

    //我的页面---获取文章列表
    public void getArticleList(Map map, final ApiNetResponse<List<GongGaoBean>> callBack) {
        // Articles come back as a List of GongGaoBean.
        this.toRequestApi("?g=Wyapi&c=Article&a=article_list", map, callBack);
    }
    //获取版本号
    public void getVersion(Map map, final ApiNetResponse<VersionBean> callBack) {
        // Version data typed as VersionBean from the Version controller.
        this.toRequestApi("?g=Wyapi&c=Version&a=version_list", map, callBack);
    }

    //获取联网搜索搜索的热搜

    public void getHotSearch(Map map, final ApiNetResponse<List<String>> callBack) {
        // Hot search terms arrive as a plain List of String.
        this.toRequestApi("?g=Wyapi&c=Index&a=get_hot_search", map, callBack);
    }

    //商城---购物车--清除--失效宝贝
    public void deleteCartInvalid(Map map, final ApiNetResponse<List<String>> callBack) {
        // Clears invalid cart entries on the ShopCart controller.
        this.toRequestApi("?g=Wyapi&c=ShopCart&a=delete_cart_invalid", map, callBack);
    }
    //------------商家入住---------
    public void getSjStatus(Map map, final ApiNetResponse<String> callBack) {
        // Merchant status comes back as a plain String.
        this.toRequestApi("?g=Wyapi&c=Sign&a=get_sj_status", map, callBack);
    }
    public void setMerchantReg(Map map, final ApiNetResponse<String> callBack) {
        // The action sent is merchant_reg_check; the payload is a String.
        this.toRequestApi("?g=Wyapi&c=Sign&a=merchant_reg_check", map, callBack);
    }
    public void wxLogin(Map map, final ApiNetResponse<WXLoginBean> callBack) {
        // Returns a WXLoginBean rather than the UserBean that the plain login returns.
        this.toRequestApi("?g=Wyapi&c=Sign&a=wxLogin", map, callBack);
    }
    public void wxRegister(Map map, final ApiNetResponse<RegisterBean> callBack) {
        // Shares the RegisterBean type with setRegister but uses the wxRegister action.
        this.toRequestApi("?g=Wyapi&c=Sign&a=wxRegister", map, callBack);
    }

    public void getStatement(Map map, final ApiNetResponse<ReportFormDataBean> callBack) {
        // The WyShop statement action, typed as ReportFormDataBean.
        this.toRequestApi("?g=Wyapi&c=WyShop&a=statement", map, callBack);
    }
    public void getMyYeji(Map map, final ApiNetResponse<AchievementBean> callBack) {
        // Achievement data typed as AchievementBean.
        this.toRequestApi("?g=Wyapi&c=WyShop&a=myYeji", map, callBack);
    }
    public void getDetailedSources(Map map, final ApiNetResponse<String> callBack) {
        // The payload is a plain String.
        this.toRequestApi("?g=Wyapi&c=WyShop&a=detailedSources", map, callBack);
    }
    public void getWyUserInfo(Map map, final ApiNetResponse<WyUserInfoBean> callBack) {
        // WyShop user info typed as WyUserInfoBean.
        this.toRequestApi("?g=Wyapi&c=WyShop&a=get_wy_user_info", map, callBack);
    }
    public void getGreatIndex(Map map, final ApiNetResponse<BoutiqueBean> callBack) {
        // BoutiqueBean also supplies the nested BoutiqueGoodsArrBean item type used by GoodsList,
        // IndexHeatGoods, indexGreatChaoshi and factoryProductList.
        this.toRequestApi("?g=Wyapi&c=Great&a=index", map, callBack);
    }
    public void GoodsList(Map map, final ApiNetResponse<List<BoutiqueBean.BoutiqueGoodsArrBean>> callBack) {
        // Returns BoutiqueGoodsArrBean items, the nested type from BoutiqueBean.
        this.toRequestApi("?g=Wyapi&c=Great&a=goods_list", map, callBack);
    }
    public void getGreatBTop(Map map, final ApiNetResponse<List<BoutiqueListBBean>> callBack) {
        // Returns a List of BoutiqueListBBean.
        this.toRequestApi("?g=Wyapi&c=Great&a=getGreatBTop", map, callBack);
    }
    public void IndexHeatGoods(Map map, final ApiNetResponse<List<BoutiqueBean.BoutiqueGoodsArrBean>> callBack) {
        // Uses the same nested item type as GoodsList with the index_heat_goods action.
        this.toRequestApi("?g=Wyapi&c=Great&a=index_heat_goods", map, callBack);
    }
    public void GoodsDeatil(Map map, final ApiNetResponse<BoutiqueDetailBean> callBack) {
        // Goods detail typed as BoutiqueDetailBean.
        this.toRequestApi("?g=Wyapi&c=Great&a=goods_detail", map, callBack);
    }
    public void getCommentList(Map map, final ApiNetResponse<List<BoutiqueDetailBean.EvaluateBean>> callBack) {
        // Uses BoutiqueDetailBean's nested EvaluateBean, a different class from the imported
        // ui.bean.EvaluateBean used by the other comment lists.
        this.toRequestApi("?g=Wyapi&c=Great&a=comment_list", map, callBack);
    }

    public void getShare(Map map, final ApiNetResponse<ShareDialogBean> callBack) {
        // Share data comes from the MyOrder controller as ShareDialogBean.
        this.toRequestApi("?g=Wyapi&c=MyOrder&a=getShare", map, callBack);
    }

    //获取 -- 新人专享
    public void getMallNewGoods(Map map, final ApiNetResponse<List<MallBean.GoodsArrBean>> callBack) {
        // Returns MallBean's nested GoodsArrBean items.
        this.toRequestApi("?g=wyapi&c=Mall&a=get_mall_new_goods", map, callBack);
    }

    //加入购物车--邻里尚品
    public void getGreatSkuInfo(Map map, final ApiNetResponse<BoutiqueCarBean> callBack) {
        // SKU data for the cart typed as BoutiqueCarBean.
        this.toRequestApi("?g=Wyapi&c=Great&a=get_great_sku_info", map, callBack);
    }

    //邻里尚品 --提交订单（前返回订单信息）
    public void getOrderInfo(Map map, final ApiNetResponse<BoutiqueConfirmOrderBean> callBack) {
        // Pre-submit order data from WyItem typed as BoutiqueConfirmOrderBean; setAddOrder then
        // sends the add_order action to the same controller.
        this.toRequestApi("?g=Wyapi&c=WyItem&a=get_orderinfo", map, callBack);
    }
    //邻里尚品--提交订单 -- 添加订单
    public void setAddOrder(Map map, final ApiNetResponse<String> callBack) {
        // The payload is a plain String.
        this.toRequestApi("?g=Wyapi&c=WyItem&a=add_order", map, callBack);
    }

    //邻里尚品 -订单列表
    public void getMyOrderLists(Map map, final ApiNetResponse<List<BoutiqueOrderBean>> callBack) {
        // WyUser order list typed as a List of BoutiqueOrderBean.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=order_lists", map, callBack);
    }

    public void goWyPay(Map map, final ApiNetResponse<WYGoPayBean> callBack) {
        // Returns WYGoPayBean, like ePay and userBalancePay.
        this.toRequestApi("?g=Wyapi&c=Pay&a=go_wy_pay", map, callBack);
    }
    //我的订单--获取订单详情
    public void myOrderDetail(Map map, final ApiNetResponse<BoutiqueOrderDetailsBean> callBack) {
        // Order detail typed as BoutiqueOrderDetailsBean.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=order_detail", map, callBack);
    }

    //自提专柜的列表
    public void selfAddressList(Map map, final ApiNetResponse<List<SelfAddressBean>> callBack) {
        // Self-pickup points arrive as a List of SelfAddressBean.
        this.toRequestApi("?g=Wyapi&c=WyItem&a=selfAddressList", map, callBack);
    }

    //我的订单（取消订单）
    public void cancelWYOrder(Map map, final ApiNetResponse<List<WeiDianOrderBean>> callBack) {
        // Declared with the WeiDianOrderBean list although it goes to the WyUser controller.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=cancel_order", map, callBack);
    }
    //我的订单确认收货
    public void wyUsetConfirm(Map map, final ApiNetResponse<List<WeiDianOrderBean>> callBack) {
        // Receipt confirmation on WyUser, typed like cancelWYOrder.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=userConfirm", map, callBack);
    }
    //获取退货原因
    public void wyRefunding(Map map, final ApiNetResponse<BoutiqueRefundBean> callBack) {
        // Refund data typed as BoutiqueRefundBean; doRefunding submits the refund separately.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=refunding", map, callBack);
    }
    //退款提交审核
    public void doRefunding(Map map, final ApiNetResponse<List<String>> callBack) {
        // Refund submission; the payload is a List of String.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=do_refunding", map, callBack);
    }
    //获取手机充值套餐列表
    public void getMoblist(Map map, final ApiNetResponse<PhoneBillBean> callBack) {
        // Phone top-up packages come back as one PhoneBillBean.
        this.toRequestApi("?g=Wyapi&c=WyEmobile&a=get_moblist", map, callBack);
    }

    //充值记录
    public void eList(Map map, final ApiNetResponse<PhoneBillListBean> callBack) {
        // Top-up records are typed as PhoneBillListBean, a single object rather than a list.
        this.toRequestApi("?g=Wyapi&c=WyEmobile&a=e_list", map, callBack);
    }
    //话费充值提交订单
    public void eAddOrder(Map map, final ApiNetResponse<String> callBack) {
        // The payload is a plain String.
        this.toRequestApi("?g=Wyapi&c=WyEmobile&a=e_add_order", map, callBack);
    }
    //我的页面--点击发表评论
    public void wyComment(Map map, final ApiNetResponse<BoutiqueToEvaluateBean> callBack) {
        // Comment form data typed as BoutiqueToEvaluateBean; wyDoComment submits the comment
        // itself.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=comment", map, callBack);
    }
    //评论提交
    public void wyDoComment(Map map, final ApiNetResponse<List<String>> callBack) {
        // Comment submission; the payload is a List of String.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=do_comment", map, callBack);
    }
    //话费支付
    public void ePay(Map map, final ApiNetResponse<WYGoPayBean> callBack) {
        // Payment on the WyEmobile controller, typed as WYGoPayBean.
        this.toRequestApi("?g=Wyapi&c=WyEmobile&a=e_pay", map, callBack);
    }
    //获取通币
    public void myPoint(Map map, final ApiNetResponse<GoldBean> callBack) {
        // Point total typed as GoldBean; the log entries come from myPointList.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=my_point", map, callBack);
    }
    //通币记录日志
    public void myPointList(Map map, final ApiNetResponse<List<GoldListBean>> callBack) {
        // The action sent is my_point_logs; entries arrive as a List of GoldListBean.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=my_point_logs", map, callBack);
    }

    //领取通币
    public void redPacketGet(Map map, final ApiNetResponse<String> callBack) {
        // The payload is a plain String.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=redPacketGet", map, callBack);
    }
    //获取余额
    public void getWithdraw(Map map, final ApiNetResponse<BalanceBean> callBack) {
        // Despite the action name withdraw, this returns a BalanceBean; doWithdraw performs the
        // withdrawal action.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=withdraw", map, callBack);
    }
    //获取余额日志
    public void getWithdrawLogs(Map map, final ApiNetResponse<List<BalanceListBean>> callBack) {
        // Balance log entries arrive as a List of BalanceListBean.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=withdraw_logs", map, callBack);
    }
    //获取消费券
    public void getWyFund(Map map, final ApiNetResponse<CouponBean> callBack) {
        // Fund data typed as CouponBean.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=fund", map, callBack);
    }
    //获取消费券日志
    public void getWyFundLogs(Map map, final ApiNetResponse<List<CouponListBean>> callBack) {
        // Fund log entries arrive as a List of CouponListBean.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=fund_logs", map, callBack);
    }
    //获取银行卡数据
    public void getBankList(Map map, final ApiNetResponse<List<BankCardBean>> callBack) {
        // Bank cards arrive as a List of BankCardBean.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=my_user_bank_list", map, callBack);
    }

    //添加银行
    public void addBank(Map map, final ApiNetResponse<AddBankCardBean> callBack) {
        // Returns an AddBankCardBean; doUserBank sends the separate do_user_bank action.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=add_bank", map, callBack);
    }
    //获取开户行列表
    public void getBankCity(Map map, final ApiNetResponse<List<BankCityBean>> callBack) {
        // Sends the same WyUser getCity action as getCityWy but declares a List of BankCityBean
        // rather than AddressSelBean1.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=getCity", map, callBack);
    }
    //获取银行卡列表
    public void getSBank(Map map, final ApiNetResponse<List<BankCitySBean>> callBack) {
        // Returns a List of BankCitySBean.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=getSBank", map, callBack);
    }
    //添加银行
    public void doUserBank(Map map, final ApiNetResponse<List<String>> callBack) {
        // Sends do_user_bank; the payload is a List of String.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=do_user_bank", map, callBack);
    }
    //余额--提现
    public void doWithdraw(Map map, final ApiNetResponse<List<String>> callBack) {
        // Withdrawal request; the payload is a List of String.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=do_withdraw", map, callBack);
    }
    //提现的撤销
    public void cancelBalance(Map map, final ApiNetResponse<List<String>> callBack) {
        // The action sent is balance_cancel.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=balance_cancel", map, callBack);
    }
    //获取红利--商户分佣
    public void myCommission(Map map, final ApiNetResponse<BonusBean> callBack) {
        // Commission data typed as BonusBean.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=my_commission", map, callBack);
    }
    //获取红利明细
    public void userPendingNew(Map map, final ApiNetResponse<BonusListBean> callBack) {
        // Returns one BonusListBean, while myWaitcommissionMore returns a list of BonusListBean1.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=userPendingNew", map, callBack);
    }
    //红利点击提现
    public void txCommission(Map map, final ApiNetResponse<List<String>> callBack) {
        // The action sent is commission_tx.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=commission_tx", map, callBack);
    }
    //余额提现
    public void cashBalance(Map map, final ApiNetResponse<List<String>> callBack) {
        // Sends cash_balance, a separate action from doWithdraw's do_withdraw.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=cash_balance", map, callBack);
    }
    //获取更多待返红利明细
    public void myWaitcommissionMore(Map map, final ApiNetResponse<List<BonusListBean1>> callBack) {
        // Returns a List of BonusListBean1.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=mywaitcommission_more", map, callBack);
    }

    //获取实名认证信息
    public void getCertification(Map map, final ApiNetResponse<AuthenticationBean> callBack) {
        // Typed as AuthenticationBean.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=certification", map, callBack);
    }
    //修改个人信息
    public void changeUserData(Map map, final ApiNetResponse<List<String>> callBack) {
        // Profile change on WyUser; setMember on the User controller uses a different helper and
        // action.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=changeUserData", map, callBack);
    }
    //获取省列表
    public void getProvince(Map map, final ApiNetResponse<List<AddressSelBean>> callBack) {
        // getProvince, getCityWy, getArea and getTown each return their own AddressSelBean
        // variant; what each level needs in the Map is decided by the caller.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=getProvince", map, callBack);
    }
    //获取市列表
    public void getCityWy(Map map, final ApiNetResponse<List<AddressSelBean1>> callBack) {
        // Same action string as getBankCity, with AddressSelBean1 as the item type.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=getCity", map, callBack);
    }
    //获取区列表
    public void getArea(Map map, final ApiNetResponse<List<AddressSelBean2>> callBack) {
        // Area level of the address lookup, typed with AddressSelBean2.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=getArea", map, callBack);
    }
    //获取镇列表
    public void getTown(Map map, final ApiNetResponse<List<AddressSelBean3>> callBack) {
        // Town level of the address lookup, typed with AddressSelBean3.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=getTown", map, callBack);
    }
    //-------------邻里超市---------------
    public void indexGreatChaoshi(Map map, final ApiNetResponse<List<BoutiqueBean.BoutiqueGoodsArrBean>> callBack) {
        // Reuses BoutiqueBean's nested goods item type.
        this.toRequestApi("?g=Wyapi&c=Great&a=index_great_chaoshi", map, callBack);
    }
    public void getCsId(Map map, final ApiNetResponse<String> callBack) {
        // Returns a plain String from the Index controller.
        this.toRequestApi("?g=Wyapi&c=Index&a=get_cs_id", map, callBack);
    }
    //---------------优购酒店----------
    public void getHotelInfo(Map map, final ApiNetResponse<GroupBuyBean> callBack) {
        // Hotel info typed as GroupBuyBean.
        this.toRequestApi("?g=Wyapi&c=Group&a=get_hotel_info", map, callBack);
    }

    //领取优惠券
    public void receiveFavour(Map map, final ApiNetResponse<List<String>> callBack) {
        // The coupon calls on the User controller here use lower-case g, while the Coupon
        // controller calls below use Wyapi.
        this.toRequestApi("?g=wyapi&c=User&a=receive_favour", map, callBack);
    }
    //我的优惠券
    public void myFavourList(Map map, final ApiNetResponse<List<MyCouponBean>> callBack) {
        // Returns a List of MyCouponBean; myFavourDetail returns a single MyCouponBean.
        this.toRequestApi("?g=wyapi&c=User&a=my_favour_list", map, callBack);
    }
    //订单结算优惠券
    public void availbleCoupons(Map map, final ApiNetResponse<YouHuiBean> callBack) {
        // The action sent is available_coupons, typed as YouHuiBean.
        this.toRequestApi("?g=wyapi&c=User&a=available_coupons", map, callBack);
    }
    //我的优惠券详细信息
    public void myFavourDetail(Map map, final ApiNetResponse<MyCouponBean> callBack) {
        // A single MyCouponBean.
        this.toRequestApi("?g=wyapi&c=User&a=my_favour_detail", map, callBack);
    }

    //商城中获取我的优惠券
    public void favourDetail(Map map, final ApiNetResponse<MyCouponBean1> callBack) {
        // Returns MyCouponBean1, not MyCouponBean.
        this.toRequestApi("?g=Wyapi&c=Coupon&a=favour_detail", map, callBack);
    }

    //商城中的优惠券的
    public void getPlatformDiscount(Map map, final ApiNetResponse<List<MallBean.GoodsFavourArrBean>> callBack) {
        // Returns MallBean's nested GoodsFavourArrBean items.
        this.toRequestApi("?g=Wyapi&c=Coupon&a=platform_discount", map, callBack);
    }

    public void getSotreList(Map map, final ApiNetResponse<List<StorCouponBean>> callBack) {
        // Store coupons arrive as a List of StorCouponBean.
        this.toRequestApi("?g=Wyapi&c=Coupon&a=store_list", map, callBack);
    }
    //微店------获取店铺优惠券
    public void getStoreIndex(Map map, final ApiNetResponse<ShopHomeBean> callBack) {
        // Store index typed as ShopHomeBean.
        this.toRequestApi("?g=Wyapi&c=Store&a=store_index", map, callBack);
    }

    //-----------转账 --------------
    //输入手机号，判断转账用户是否存在
    public void getCheckIsUser(Map map, final ApiNetResponse<CheckIsUserBean> callBack) {
        // First of the transfer calls; this class does not enforce their order, since each method
        // sends one independent request.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=check_is_user", map, callBack);
    }
    //输入转账金额
    public void transferAccounts(Map map, final ApiNetResponse<TransferBean> callBack) {
        // Returns a TransferBean, the same type goldTransferAccounts uses.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=transfer_accounts", map, callBack);
    }
    //转账前最终确认
    public void frontTransferAccounts(Map map, final ApiNetResponse<String> callBack) {
        // The payload is a plain String.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=front_transfer_accounts", map, callBack);
    }
    //支付密码
    public void doFerAccounts(Map map, final ApiNetResponse<String> callBack) {
        // The action sent is do_transfer_accounts; the payload is a String.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=do_transfer_accounts", map, callBack);
    }
    //转账记录
    public void transactionDetails(Map map, final ApiNetResponse<BalanceDetailsBean> callBack) {
        // Transfer records typed as one BalanceDetailsBean.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=transaction_details", map, callBack);
    }
    public void setPayPass(Map map, final ApiNetResponse<List<String>> callBack) {
        // Payment password setting on WyUser; the payload is a List of String.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=set_pay_pass", map, callBack);
    }
    //余额充值
    public void rechargeUserBalance(Map map, final ApiNetResponse<String> callBack) {
        // Returns a String; the payment itself goes through userBalancePay.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=recharge_user_balance", map, callBack);
    }
    //余额充值支付
    public void userBalancePay(Map map, final ApiNetResponse<WYGoPayBean> callBack) {
        // Typed as WYGoPayBean, like the other WY payment calls.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=user_balance_pay", map, callBack);
    }

    //-------------邻里尚品-购物车---------

    //加入购物车
    public void wyShopCartAddCart(Map map, final ApiNetResponse<List<String>> callBack) {
        // Same addCart action as addCart, but on the WyShopCart controller.
        this.toRequestApi("?g=Wyapi&c=WyShopCart&a=addCart", map, callBack);
    }
    //获取购物车
    public void getwyCartList(Map map, final ApiNetResponse<List<BoutiqueCarListBean>> callBack) {
        // WY cart items arrive as a List of BoutiqueCarListBean.
        this.toRequestApi("?g=Wyapi&c=WyShopCart&a=cartList", map, callBack);
    }
    //删除购物车内的商品
    public void setWYDelCart(Map map, final ApiNetResponse<List<String>> callBack) {
        // WY cart delete; the payload is a List of String.
        this.toRequestApi("?g=Wyapi&c=WyShopCart&a=delCart", map, callBack);
    }
    //获取广告
    public void getAdvers(Map map, final ApiNetResponse<List<AdvertEntity>> callBack) {
        // Index adverts arrive as AdvertEntity items; getAdvert uses the Advert controller and
        // GuangGaoBean instead.
        this.toRequestApi("?g=Wyapi&c=Index&a=get_advers", map, callBack);
    }
    //获取购物车数量
    public void getCountCarts(Map map, final ApiNetResponse<String> callBack) {
        // Cart count comes back as a plain String, not a number type.
        this.toRequestApi("?g=Wyapi&c=WyShopCart&a=getCountCarts", map, callBack);
    }

    public void getselect(Map map, final ApiNetResponse<List<AllProductsBean>> callBack) {
        // Shares the List of AllProductsBean type with getLiveselect and getAllSelect; this one
        // sends appSelectList.
        this.toRequestApi("?g=Wyapi&c=Search&a=appSelectList", map, callBack);
    }
    //看啥买啥 轮播图
    public void getLiveselect(Map map, final ApiNetResponse<List<AllProductsBean>> callBack) {
        // The same item type as getselect, but from the Select controller's select action.
        this.toRequestApi("?g=Wyapi&c=Select&a=select", map, callBack);
    }
    //看啥买啥左侧选项栏
    public void merStore(Map map, final ApiNetResponse<List<MerstoresBean>> callBack) {
        // Returns a List of MerstoresBean.
        this.toRequestApi("?g=Wyapi&c=Select&a=merStore", map, callBack);
    }
    public void selectGenerals(Map map, final ApiNetResponse<ThemeBean> callBack) {
        // Typed as ThemeBean.
        this.toRequestApi("?g=Wyapi&c=Select&a=selectGenerals", map, callBack);
    }
    //友链接赚赏金 判断是否有购物车参数
    public void getShareGoods(Map map, final ApiNetResponse<TaoDialogBean> callBack) {
        // Typed as TaoDialogBean.
        this.toRequestApi("?g=wyapi&c=Index&a=get_share_goods", map, callBack);
    }
    //获取友情链接商品
    public void goodsDetailShare(Map map, final ApiNetResponse<List<YuiJianBean>> callBack) {
        // The action sent is goods_detail_share_yh; the items are YuiJianBean.
        this.toRequestApi("?g=wyapi&c=Shop&a=goods_detail_share_yh", map, callBack);
    }
    //我的页面--我的钱包获取金券列表
    public void goldTicketLogs(Map map, final ApiNetResponse<List<JinQuanBean>> callBack) {
        // Log entries arrive as a List of JinQuanBean.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=gold_ticket_logs", map, callBack);
    }
    //获取转账页面--手机验证（验证手机号码是否已注册，并生成一个唯一转账码）
    public void goldTransferAccounts(Map map, final ApiNetResponse<TransferBean> callBack) {
        // Returns a TransferBean, the same type as transferAccounts.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=gold_transfer_accounts", map, callBack);
    }
    //"生成一个唯一金券转账码，并完成转账。（输入金券数量。获取转账码，完成转账）"
    public void doGoldTransferAccounts(Map map, final ApiNetResponse<String> callBack) {
        // The payload is a plain String.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=do_gold_transfer_accounts", map, callBack);
    }

    /*---------------------- 创建直播间---------------------*/
    //获取当前宝石余额
    public void get_balance(Map map, final ApiNetResponse<MyCoinBean> callBack) {
        // The method name keeps the action's underscore form; the result is a MyCoinBean from the
        // ZbUser controller.
        this.toRequestApi("?g=wyapi&c=ZbUser&a=get_balance", map, callBack);
    }
    //转赠宝石
    public void balanceJewel(Map map, final ApiNetResponse<List<String>> callBack) {
        // Sends balance_jewel; the payload is a List of String.
        this.toRequestApi("?g=wyapi&c=ZbUser&a=balance_jewel", map, callBack);
    }
    //创建直播间时添加商品
    public void addZbGoods(Map map, final ApiNetResponse<List<String>> callBack) {
        // Goods are added on the ZbGoods controller; the payload is a List of String.
        this.toRequestApi("?g=Wyapi&c=ZbGoods&a=add_zb_goods", map, callBack);
    }
    //---------------获取广告列表-----------------
    public void getAdvert(Map map, final ApiNetResponse<List<GuangGaoBean>> callBack) {
        // Adverts arrive as a List of GuangGaoBean.
        this.toRequestApi("?g=Wyapi&c=Advert&a=get_advert", map, callBack);
    }
    //---------------我的广告---我的广告数据获取-----------------
    public void getLookData(Map map, final ApiNetResponse<GuangGaoTopBean> callBack) {
        // Returns one GuangGaoTopBean.
        this.toRequestApi("?g=Wyapi&c=Advert&a=get_look_data", map, callBack);
    }
    //---------------我已经看过的广告-----------------
    public void lookAdverLog(Map map, final ApiNetResponse<List<GuangGaoHistoryBean>> callBack) {
        // Log entries arrive as a List of GuangGaoHistoryBean.
        this.toRequestApi("?g=Wyapi&c=Advert&a=look_adver_log", map, callBack);
    }
    //---------------提交看过的广告-----------------
    public void putLookAdvert(Map map, final ApiNetResponse<List<String>> callBack) {
        // Submission; the payload is a List of String.
        this.toRequestApi("?g=Wyapi&c=Advert&a=put_look_advert", map, callBack);
    }
    //----------------获取复购积分日志
    public void fugouPointsLogs(Map map, final ApiNetResponse<List<FuOuJiFenBean>> callBack) {
        // Log entries arrive as FuOuJiFenBean items.
        this.toRequestApi("?g=wyapi&c=WyUser&a=fugou_points_logs", map, callBack);
    }
    //----------------类别
    public void getClassModule(Map map, final ApiNetResponse<SearchBean> callBack) {
        // Returns one SearchBean, while searchRecommend returns a list of the same type.
        this.toRequestApi("?g=Wyapi&c=Search&a=getClassModule", map, callBack);
    }
    //商城中  头条 专属 进入
    public void jumpMiniapp(Map map, final ApiNetResponse<UserBean> callBack) {
        // Returns a UserBean, the same type as the login calls.
        this.toRequestApi("?g=Wyapi&c=Sign&a=jump_miniapp", map, callBack);
    }
    public void consumer_coupon_log(Map map, final ApiNetResponse<List<XiaoFeiQuanBean>> callBack) {
        // Log entries arrive as a List of XiaoFeiQuanBean.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=consumer_coupon_log", map, callBack);
    }
    //系统配置
    public void sysConfigs(Map map, final ApiNetResponse<ConfigsBean> callBack) {
        // System configuration typed as ConfigsBean.
        this.toRequestApi("?g=Wyapi&c=Index&a=sys_configs", map, callBack);
    }
    public void miniapp(Map map, final ApiNetResponse<List<String>> callBack) {
        // Sends jump_app_miniapp, a different action from jumpMiniapp's jump_miniapp, and declares
        // a List of String rather than UserBean.
        this.toRequestApi("?g=Wyapi&c=Sign&a=jump_app_miniapp", map, callBack);
    }

    //积分兑换
    public void bonusPointsExchange(Map map, final ApiNetResponse<List<String>> callBack) {
        // Exchange request; the payload is a List of String.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=bonus_points_exchange", map, callBack);
    }
    //周备金日志
    public void bonusPointsLog(Map map, final ApiNetResponse<List<JiangJinQuanBean>> callBack) {
        // Log entries arrive as JiangJinQuanBean items.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=bonus_points_log", map, callBack);
    }
    //周备金提现
    public void bonusPointTx(Map map, final ApiNetResponse<List<String>> callBack) {
        // Sends bonus_point_tx; the payload is a List of String.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=bonus_point_tx", map, callBack);
    }
    //搜索
    public void searchRecommend(Map map, final ApiNetResponse<List<SearchBean>> callBack) {
        // The action string is spelled recomment_keyword and must match the server as written.
        this.toRequestApi("?g=Wyapi&c=Search&a=recomment_keyword", map, callBack);
    }
    //V产工厂
    public void factoryList(Map map, final ApiNetResponse<List<FactoryBean>> callBack) {
        // Factory entries come from the Merchant controller's merchant_list action as FactoryBean
        // items.
        this.toRequestApi("?g=Wyapi&c=Merchant&a=merchant_list", map, callBack);
    }
    public void factoryProductList(Map map, final ApiNetResponse<List<BoutiqueBean.BoutiqueGoodsArrBean>> callBack) {
        // Reuses BoutiqueBean's nested goods item type for the merchant goods list.
        this.toRequestApi("?g=Wyapi&c=Merchant&a=merchant_goods_list", map, callBack);
    }

    public void getAllSelect(Map map, final ApiNetResponse<List<AllProductsBean>> callBack) {
        // Like getselect but sends miniSelectList.
        this.toRequestApi("?g=Wyapi&c=Search&a=miniSelectList", map, callBack);
    }

    public void getAccountList(Map map, final ApiNetResponse<List<AccountBean>> callBack) {
        // Sub-account list typed as a List of AccountBean.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=get_sub_account_list", map, callBack);
    }

    public void subAccountYem(Map map, final ApiNetResponse<AddAccountBean> callBack) {
        // Returns one AddAccountBean; addSubAccount then sends add_sub_account on the Sign
        // controller.
        this.toRequestApi("?g=Wyapi&c=WyUser&a=sub_account_yem", map, callBack);
    }

    public void addSubAccount(Map map, final ApiNetResponse<List<String>> callBack) {
        // Sent to Sign rather than WyUser, unlike the other sub-account calls.
        this.toRequestApi("?g=Wyapi&c=Sign&a=add_sub_account", map, callBack);
    }
    //uid 登录
    public void uidLogin(Map map, final ApiNetResponse<UserBean> callBack) {
        // Returns a UserBean, like getLogo and jumpMiniapp.
        this.toRequestApi("?g=Wyapi&c=Sign&a=uid_login", map, callBack);
    }
}
