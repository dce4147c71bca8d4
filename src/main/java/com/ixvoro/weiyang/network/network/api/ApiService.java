/*
 * Defines the Retrofit request methods and the server action addresses the client calls. Each of
 * the four methods takes its target as a @Url argument, so one method can serve many endpoints:
 * callers pass one of the string constants below, or a full address, and Retrofit resolves a
 * relative value against the base URL set on the Retrofit instance. Form posts and uploads return
 * RxJava 2 Observables of Gson JsonObject bodies, so the Retrofit builder needs an RxJava 2 call
 * adapter and a Gson converter. Downloads return a plain Call, and the caller decides when and on
 * which thread it runs. The interface holds no state, and every constant is implicitly public
 * static final.
 */
package com.ixvoro.weiyang.network.network.api;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 请求类
 *
 */
public interface ApiService {

    /**
     * Each map entry becomes one form field named by its key and encoded into the request body.
     * Retrofit rejects a null map, a null key or a null value with an IllegalArgumentException
     * when the call is built. Non-string values are turned into text by the converter's string
     * conversion, which is toString by default. The Observable sends nothing until it is
     * subscribed.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> executePost(@Url String url, @FieldMap Map<String,Object> map);

    @Multipart
    @POST
    Observable<JsonObject> uploadFile(@Url String url, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * Works the same as uploadFile, except each element of the list is added as its own part in
     * list order. An empty list sends only the PartMap fields.
     */
    @Multipart
    @POST
    Observable<JsonObject> uploadFiles(@Url String url, @PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> file);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * Every address constant starts with "?", so it is a query-only reference. Under standard URL
     * resolution, a query-only reference keeps the base URL's scheme, host and path and replaces
     * only the query. With a base path of /api/index.php, this value resolves to
     * /api/index.php?g=Wyapi&c=File&a=uploadImg on the same host. Each constant carries the
     * parameters g, c and a, and the strings are sent exactly as written.
     */
    String UPLOAD_FILE = "?g=Wyapi&c=File&a=uploadImg";

    /**登陆接口**/
    String REGISTER="?g=Wyapi&c=Sign&a=register";
    /**
     * Sends the same c value as REGISTER and differs only in the a parameter. The same holds for
     * every Sign constant in this group.
     */
    String WXREGISTER="?g=Wyapi&c=Sign&a=wxRegister";
    String LOGIN="?g=Wyapi&c=Sign&a=login";
    String WXLOGIN="?g=Wyapi&c=Sign&a=wxLogin";
    String SENDCODE="?g=Wyapi&c=Sign&a=send_code";
    /**
     * Both operands of the + are string literals, so the result is a compile-time constant. It can
     * still be used in annotations and switch labels like the plain literals around it.
     */
    String REVISEPAS="?g=Wyapi&c=Sign&a="+"revisePas";
    String SJSTATUS="?g=Wyapi&c=Sign&a=get_sj_status";
    String MERCHANTREGCHECK="?g=Wyapi&c=Sign&a=merchant_reg_check";
    String AGREEMENT="?g=Wyapi&c=Sign&a=agreement";
    /**
     * Joined at compile time just like REVISEPAS, so its value is the single string ending in
     * a=loginOut.
     */
    String LOGINOUT="?g=Wyapi&c=Sign&a="+"loginOut";
    String UIDLOGIN = "?g=Wyapi&c=Sign&a=uid_login";


    /**首页接口**/
    String INDEX="?g=Wyapi&c=Index&a=index";
    String SYSCONFIGS="?g=Wyapi&c=Index&a=sys_configs";
    String SELECT="?g=Wyapi&c=Search&a=appSelectList";
    String Search_Mini="?g=Wyapi&c=Search&a=miniSelectList";
    String SEARCHRECOMMEND="?g=Wyapi&c=Search&a=recomment_keyword";
    String GETCLASSMODULE="?g=Wyapi&c=Search&a=getClassModule";
    String NEARINFO="?g=Wyapi&c=Index&a=near_info";
    /**
     * Holds the same string as GETCITYWY. Both names reach the same server action, so changing one
     * does not change the other.
     */
    String GETCITY="?g=Wyapi&c=WyUser&a=getCity";
    String GETADVERS="?g=Wyapi&c=Index&a=get_advers";
    String GETHOTSEARCH="?g=Wyapi&c=Index&a=get_hot_search";
    String GETCSID="?g=Wyapi&c=Index&a=get_cs_id";
    String GETSHAREGOODS="?g=wyapi&c=Index&a=get_share_goods";

    /**餐饮接口**/
    String MEALCATEGORYS="?g=Wyapi&c=Meal&a=mealCategorys";
    String MEALLIST="?g=Wyapi&c=Meal&a=getList";
    String ADDORDER="?g=wyapi&c=Meal&a=add_order";

    String MEALMENU="?g=wyapi&c=Meal&a=mealMenu";
    String DOLIKE="?g=wyapi&c=Meal&a=dolike";
    String PRODUCTDETAIL="?g=wyapi&c=Meal&a=productDetail";
    String DOLIKELIST="?g=wyapi&c=Meal&a=get_my_collection_list";
    String DELMEALCOLLECTION="?g=wyapi&c=Meal&a=del_meal_collection";
    /**商家类型接口**/
    String MERSTORE="?g=Wyapi&c=Select&a=merStore";
    String SELECTGENERALS="?g=Wyapi&c=Select&a=selectGenerals";
    /**个人中心接口**/
    String USERMEMBER="?g=Wyapi&c=User&a=member";
    String GETORDERNUM="?g=Wyapi&c=User&a=get_order_num";
    String SETMEMBER="?g=Wyapi&c=User&a=setMember";
    String MEALORDERLIST="?g=Wyapi&c=MyOrder&a=meal_order_list";
    String MEALOEDERINFO="?g=Wyapi&c=MyOrder&a=meal_order_info";
    /**
     * The a value here is meal_order_handle, not a delete-specific action. Any delete behaviour
     * has to come from the fields the caller posts with it.
     */
    String DELETEORDER="?g=Wyapi&c=MyOrder&a=meal_order_handle";
    String GETADRESS="?g=Wyapi&c=User&a=getAdress";
    String HANDLEADRESS="?g=Wyapi&c=User&a=handleAdress";
    String DELETEADRESS="?g=Wyapi&c=User&a=deleteAdress";
    String SETORDERREAD="?g=Wyapi&c=User&a=set_order_read";
    String DEFAULTADRESS="?g=Wyapi&c=User&a=defaultAdress";
    String GOODSEXALUATION="?g=Wyapi&c=User&a=goods_evaluation_list";
    String GETALLCITYS="?g=Wyapi&c=User&a=getAllCitys";
    //美食订单改地址
    String CHANGEADRESS="?g=wyapi&c=Meal&a=changeAdress";
    //订单反馈
    String ORDERFEEBACK="?g=Wyapi&c=MyOrder&a=orderfeedback";
    String USERDEFAULTADRESS="?g=Wyapi&c=User&a=userDefaultAdress";
    String GETAREA="?g=Wyapi&c=WyUser&a=getArea";

    //优惠券列表
    String MYFAVOURLIST="?g=wyapi&c=User&a=my_favour_list";
    //优惠券详情接口
    String MYFAVOURDETAIL="?g=wyapi&c=User&a=my_favour_detail";
    //优惠券领取接口
    String RECEIVEFAVOUR="?g=wyapi&c=User&a=receive_favour";
    //专属优惠券列表
    String AVAILABLECOUPONS="?g=wyapi&c=User&a="+"available_coupons";
    //设置支付密码
    String SETPAYPASS="?g=Wyapi&c=WyUser&a=set_pay_pass";
    /**
     * Uses the Pay controller with action go_wy_pay. It is a different action from GOPAY, which
     * uses go_pay.
     */
    String GOWYPAY="?g=Wyapi&c=Pay&a=go_wy_pay";

    /**购物车**/
    String CARTLIST="?g=Wyapi&c=ShopCart&a=cartList";
    String CARTLOSELIST="?g=Wyapi&c=ShopCart&a=cartLoseList";
    String ADDCART="?g=Wyapi&c=ShopCart&a=addCart";
    String EDITCART="?g=Wyapi&c=ShopCart&a=editCart";
    String DELCART="?g=Wyapi&c=ShopCart&a=delCart";
    String CARTINVALID="?g=Wyapi&c=ShopCart&a=delete_cart_invalid";
    String ADDCARTORDER="?g=Wyapi&c=Shop&a=addCartOrder";
    String ENTERINTERFACE="?g=Wyapi&c=Shop&a=enterInterface";
    // 版本更新列表
    String VERSIONLIST="?g=Wyapi&c=Version&a=version_list";
    /**
     * Sits next to the version entry, but its c value is Group, the same controller as the
     * group-buy constants that follow.
     */
    String GROUPCATEGORYS="?g=wyapi&c=Group&a=groupCategorys";

    /**团购接口**/
    String GROUPLIST="?g=Wyapi&c=Group&a=getList";
    String GROUPDETAIL="?g=Wyapi&c=Group&a=group_detail";
    String ADDGROUPORDER="?g=Wyapi&c=Group&a=add_group_order";
    String GROUPORDERLIST="?g=Wyapi&c=Group&a=group_order_list";
    String GROUPORDERDEL="?g=Wyapi&c=Group&a=group_order_del";
    String GETHOTELINFO="?g=Wyapi&c=Group&a=get_hotel_info";
    String SHOP="?g=Wyapi&c=Shop&a=shop";
    String GROUPREFUND="?g=Wyapi&c=Group&a=group_order_check_refund";
    String EVALUATIONLIST="?g=Wyapi&c=Shop&a=evaluation_list";
    String MEALREFUND="?g=Wyapi&c=MyOrder&a=meal_order_check_refund";
    String CHANGEUSERDATA="?g=Wyapi&c=WyUser&a=changeUserData";

    /**微源商城**/
    String JPQADDORDER="?g=Wyapi&c=WyItem&a=add_order";
    String GETWYUSERINFO="?g=Wyapi&c=WyShop&a=get_wy_user_info";
    String WYCARTLIST="?g=Wyapi&c=WyShopCart&a=cartList";
    String WYADDCART="?g=Wyapi&c=WyShopCart&a=addCart";
    String WYDELCART="?g=Wyapi&c=WyShopCart&a=delCart";
    String GETCOUNTCARTS="?g=Wyapi&c=WyShopCart&a=getCountCarts";
    String WYFUND="?g=Wyapi&c=WyUser&a=fund";
    String WYFUNDLOGS="?g=Wyapi&c=WyUser&a=fund_logs";


    //微源政策接口
    String CITYS="?g=Wyapi&c=Index&a=getCitys";
    String ELIST="?g=Wyapi&c=WyEmobile&a=e_list";
    String EADDOEDER="?g=Wyapi&c=WyEmobile&a=e_add_order";
    String EPAY="?g=Wyapi&c=WyEmobile&a=e_pay";
    String GETMOBLIST="?g=Wyapi&c=WyEmobile&a=get_moblist";
    /**
     * The name has an underscore, but the value targets the Select controller with action select.
     * That is a different action from MERSTORE and SELECTGENERALS on the same controller.
     */
    String LIVE_SELECT="?g=Wyapi&c=Select&a=select";
    String SELFADDRESSLIST="?g=Wyapi&c=WyItem&a=selfAddressList";
    String JUMPMINIAPP="?g=Wyapi&c=Sign&a=jump_miniapp";
    String JUMPAPPMINIAPP="?g=Wyapi&c=Sign&a=jump_app_miniapp";

    //我的    佣金接口
    String MYCOMMISSION="?g=Wyapi&c=WyUser&a=my_commission";
    String WITHDRAW="?g=Wyapi&c=WyUser&a=withdraw";
    String MYWAITCOMMISSIONMORE="?g=Wyapi&c=WyUser&a=mywaitcommission_more";
    //微源提现
    String GETPROVINCE="?g=Wyapi&c=WyUser&a=getProvince";
    /**
     * Its value is character for character the same as GETCITY. Callers can use either name for
     * the same request.
     */
    String GETCITYWY="?g=Wyapi&c=WyUser&a=getCity";
    String GETTOWN="?g=Wyapi&c=WyUser&a=getTown";
    String GETSBANK="?g=Wyapi&c=WyUser&a=getSBank";
    String DOUSERBANK="?g=Wyapi&c=WyUser&a=do_user_bank";
    String BANKLIST="?g=Wyapi&c=WyUser&a=my_user_bank_list";
    String DOWITHDRAW="?g=Wyapi&c=WyUser&a=do_withdraw";
    String WITHDRAWLOGS="?g=Wyapi&c=WyUser&a=withdraw_logs";
    //验证是否是钱包用户
    String CHECKISUSER="?g=Wyapi&c=WyUser&a=check_is_user";
    //微源余额支付
    String USERBALANCE="?g=Wyapi&c=WyUser&a=user_balance_pay";
    //微源  已购明细
    String MYYEJI="?g=Wyapi&c=WyShop&a=myYeji";
    //微源  统计页面
    String STATEMENT="?g=Wyapi&c=WyShop&a=statement";
    //赚币商城 精选小店 开始=============================================================================
    //商品接口
    String GETGREATSKUINFO="?g=Wyapi&c=Great&a=get_great_sku_info";
    //赚币商城精选索引接口
    String GREATINDEX="?g=Wyapi&c=Great&a=index";
    String GETGREATBTOP="?g=Wyapi&c=Great&a=getGreatBTop";
    //赚币商城精选索引商品列表：
    String INDEXHEATGOODS="?g=Wyapi&c=Great&a=index_heat_goods";
    //赚币商城超市索引商品列表：
    String INDGREATCHAOSHI="?g=Wyapi&c=Great&a=index_great_chaoshi";
    //赚币商城商品列表：
    String GOODSLIST="?g=Wyapi&c=Great&a=goods_list";
    //赚币商城商品详情：
    String GOODSDETAIL="?g=Wyapi&c=Great&a=goods_detail";
    //赚币商城商品评论：
    String COMMENTLIST="?g=Wyapi&c=Great&a=comment_list";
    //赚币商城精选店铺详细资料接口：
    String DETAILEDSOURCES="?g=Wyapi&c=WyShop&a=detailedSources";
    //商品分享接口
    String GOODSDETAILSHAREYH="?g=wyapi&c=Shop&a=goods_detail_share_yh";
    //赚币商城 精选小店 结束=============================================================================

    //金米积分互转 - 转入接口
    String GOLDTRANSFERACCOUNTS="?g=Wyapi&c=WyUser&a=gold_transfer_accounts";
    //积分对单
    String GOLDTICKETLOGS="?g=Wyapi&c=WyUser&a=gold_ticket_logs";
    // 积分转金币 - 转出接口
    String FRONTTRANSFERACCOUNTS="?g=Wyapi&c=WyUser&a=front_transfer_accounts";
    //交易明细
    String TRANSACTIONDETAILS="?g=Wyapi&c=WyUser&a=transaction_details";
    //团购  验证核验码
    String SKUINFO="?g=Wyapi&c=Group&a=get_sku_info";
    //团购 分享界面
    String GETSHARE="?g=Wyapi&c=MyOrder&a=getShare";
    /**
     * Targets the Pay controller with action checkIsPay, the same controller as GOPAY and PAYLIST.
     */
    String CHECKISPAY="?g=wyapi&c=Pay&a=checkIsPay";
    //订单详情
    String ORDERDETAIL="?g=Wyapi&c=Group&a=orderDetail";
    //微源取消订单
    String WYCANCELORDER="?g=Wyapi&c=WyUser&a=cancel_order";
    String  COLLECTSTORE="?g=Wyapi&c=Store&a=collectStore";
    //微源   全部  我的    订单   列表
    String  WYORDERLISTS="?g=Wyapi&c=WyUser&a=order_lists";

    String GOPAY="?g=wyapi&c=Pay&a=go_pay";
    String PAYLIST="?g=wyapi&c=Pay&a=payList";
    String ADDMALLREFUNDORDER="?g=Wyapi&c=Mall&a=add_mall_refund_order";

    //微源商城新增商铺商品列表
    String SHOPGOODSLIST="?g=wyapi&c=Mall&a=get_shop_goods_list";
    String SHOPSTOREDETAIL="?g=wyapi&c=Mall&a=get_shop_store_detail";
    //活动分类：后台配置“智能排单类型”、活动工厂：智能排单的工厂
    String GETFACTORYLIST="?g=Wyapi&c=Merchant&a=merchant_list";
    //本店产品，后台活动产品id
    String GET_FACTORY_PRODUCT="?g=Wyapi&c=Merchant&a=merchant_goods_list";
    //历史存储生成订单
    String ADD_ZB_GOODS="?g=Wyapi&c=ZbGoods&a=add_zb_goods";

    //我的订单
    String MYORDERDETAIL="?g=Wyapi&c=WyUser&a=order_detail";
    //确认收货退款
    String CONFIRMORDER="?g=Wyapi&c=Mall&a=confirm_receiving_order";
    //拼团收藏
    String GROUPCOLLECT="?g=Wyapi&c=Store&a=groupCollect";
    String SHOPCOLLECT="?g=wyapi&c=Mall&a=shop_collect";
    String GETSTORE="?g=Wyapi&c=Store&a=getStore";
    String STOREINDEX="?g=Wyapi&c=Store&a=store_index";
    String GROUPSTORECOLLECT="?g=Wyapi&c=Store&a=groupStoreCollect";

    //    微源用户中心
   String WYCOMMENT="?g=Wyapi&c=WyUser&a=comment";
   /**
    * Interface fields are public static final whatever their indentation, so these lines behave
    * like every other constant.
    */
   String WYDOCOMMENT="?g=Wyapi&c=WyUser&a=do_comment";
   String WYUSERCONFIRM="?g=Wyapi&c=WyUser&a=userConfirm";
   String WYREFUNDING="?g=Wyapi&c=WyUser&a=refunding";
   String DOREFUNDING="?g=Wyapi&c=WyUser&a=do_refunding";
    String USERPENDINGNEW="?g=Wyapi&c=WyUser&a=userPendingNew";
    //    收益数据
    String COMMISSIONTX="?g=Wyapi&c=WyUser&a=commission_tx";
    String BONUSPOINTSEXCHANGE="?g=Wyapi&c=WyUser&a=bonus_points_exchange";
    String BONUSPOINTSTX="?g=Wyapi&c=WyUser&a=bonus_point_tx";
    String ADDSUBACCOUNT="?g=Wyapi&c=Sign&a=add_sub_account";
    String MYPOINT="?g=Wyapi&c=WyUser&a=my_point";
    String DOGOLDTRANSFERACCOUNTS="?g=Wyapi&c=WyUser&a=do_gold_transfer_accounts";
    String FUGOUPOINTSLOGS="?g=wyapi&c=WyUser&a=fugou_points_logs";
    String BALANCEJEWEL="?g=wyapi&c=ZbUser&a=balance_jewel";
    String GETBALANCE="?g=wyapi&c=ZbUser&a=get_balance";
    String ACCOUNTLIST="?g=Wyapi&c=WyUser&a=get_sub_account_list";
    //    充值接口
    String TRANSFERACCOUNTS="?g=Wyapi&c=WyUser&a=transfer_accounts";
    String MYPOINTLOGS="?g=Wyapi&c=WyUser&a=my_point_logs";
    //绑定银行卡
    String ADDBANK="?g=Wyapi&c=WyUser&a=add_bank";
    String RECHARGEUSERBALANCE="?g=Wyapi&c=WyUser&a=recharge_user_balance";
    String GETMALLNEWGOODS="?g=wyapi&c=Mall&a=get_mall_new_goods";
    //    版本升级后获取用户资金提示；
    String CASHBALANCE="?g=Wyapi&c=WyUser&a=cash_balance";

    /**
     * Differs from TRANSFERACCOUNTS only by the do_ prefix on the action. The two are separate
     * server actions.
     */
    String DOTRANSFERACCOUNTS="?g=Wyapi&c=WyUser&a=do_transfer_accounts";
    String SUBACCOUNTYEM="?g=Wyapi&c=WyUser&a=sub_account_yem";
    String BALANCECANCEL="?g=Wyapi&c=WyUser&a=balance_cancel";
    String GETSTOREREPLYS="?g=Wyapi&c=Store&a=getStoreReplys";
    String GETSTOREPRODUCTS="?g=Wyapi&c=Store&a=getStoreProducts";
    // 消费共享券
    String CONSUMERCOUPONLOG="?g=Wyapi&c=WyUser&a=consumer_coupon_log";
//    好店
    String STORELIST="?g=Wyapi&c=Coupon&a=store_list";
//    优惠详情
    String FAVOURDETAIL="?g=Wyapi&c=Coupon&a=favour_detail";
//    平台优惠
    String PLATFORMDISCOUNT="?g=Wyapi&c=Coupon&a=platform_discount";
    String COLLECT="?g=Wyapi&c=Store&a=collect";
    String MALLINDEX="?g=wyapi&c=Mall&a=index";
    String CERTIFICATION="?g=Wyapi&c=WyUser&a=certification";
    String MALLSHOPDETAIL = "?g=wyapi&c=Mall&a=mall_shop_detail";
    String MALLLIST="?g=wyapi&c=Mall&a=get_mall_list";
    String MALLCATEGORYS = "?g=wyapi&c=Mall&a=get_mall_categorys";
    String DELSHOPCOLLECT="?g=wyapi&c=Mall&a=del_shop_collect";
    String DELGROUPCOLLECT="?g=wyapi&c=Store&a=del_group_collect";
    //微源商场收藏列表接口
    String GETCOLLECTLIST="?g=wyapi&c=Mall&a=get_my_collect_list";
    String CANCELMALLORDER="?g=Wyapi&c=Mall&a=cancel_mall_order";
    String MALLORDERLIST="?g=wyapi&c=Mall&a=mall_order_list";
    String DELETEMALLORDER="?g=Wyapi&c=Mall&a=delete_mall_order";
    String MALLORDERDETAIL="?g=wyapi&c=Mall&a=get_mall_order_detail";
    String MALLEVALUATIONLIST="?g=wyapi&c=Mall&a=mall_evaluation_list";
    String MALLORDERFEEDBACK="?g=Wyapi&c=Mall&a=mall_order_feedback";
    String GETEXPRESSINFO="?g=wyapi&c=Mall&a=get_express_info";
    /**
     * Despite the numbered suffix, this targets a separate action, get_logistics_info, on the Mall
     * controller. It is not a copy of GETEXPRESSINFO.
     */
    String GETEXPRESSINFO1="?g=wyapi&c=Mall&a=get_logistics_info";

    String BONUSPOINTSLOG="?g=Wyapi&c=WyUser&a=bonus_points_log";
    String GETLOOKDATA="?g=Wyapi&c=Advert&a=get_look_data";
    String GETADVERT="?g=Wyapi&c=Advert&a=get_advert";
    String LOOKADVERLOG="?g=Wyapi&c=Advert&a=look_adver_log";
    String PUTLOOKADVERT="?g=Wyapi&c=Advert&a=put_look_advert";
    String REDPACKETGET="?g=Wyapi&c=WyUser&a=redPacketGet";
    String ARTICLELIST="?g=Wyapi&c=Article&a=article_list";
    String ARTICLEDETAIL="?g=Wyapi&c=Article&a=article_detail";

    /**
     * Points at the WyItem controller, which JPQADDORDER and SELFADDRESSLIST also use. Like every
     * constant here, it is only a URL fragment and is passed to one of the methods above as the
     * url argument.
     */
    String GETORDERINFO="?g=Wyapi&c=WyItem&a=get_orderinfo";

}
