/*
 * Holds one product record as dozens of text fields plus one boolean selection flag, all through
 * getter and setter pairs. No method parses, checks or links the values, so each getter returns
 * what its setter last stored. Prices, counts and times stay as text for callers to interpret.
 * Every String field is null until it is set, and the flag starts false.
 */
package com.ixvoro.weiyang.ui.bean;

/**
 * 拼商品
 */
public class GroupBean {
	/**
	 * fx_jj_ms and fx_yh_ms are plain text with no format enforced.
	 */
	private String fx_jj_ms;
	private String fx_yh_ms;
	private String group_id;
	private String group_name;
	private String merchant_name;
	private String mer_id;
	/**
	 * juli is kept as a String, so sorting by it needs a numeric parse. Sorting on the raw text
	 * puts "10" before "9".
	 */
	private String juli;

	/**
	 * list_pic and pic are separate fields; setting one leaves the other unchanged.
	 */
	private String list_pic;

	/**
	 * This is the only non-String field. It starts false, and only setSelect changes it, which
	 * makes it usable as a per-item toggle in a list.
	 */
	private boolean isSelect = false;

	/**
	 * cat_id and cat_fid are independent strings, and nothing here checks that they are consistent
	 * with each other.
	 */
	private String cat_id;
	private String cat_fid;
	private String prefix_title;

	/**
	 * Name, description and price fields are all text. old_price, price, wx_cheap and discount
	 * must be parsed before any arithmetic, and the parse fails on null or empty input.
	 */
	private String name;
	private String s_name;
	private String is_general;
	private String intro;
	private String cue;
	private String content;
	private String pic;
	private String old_price;
	private String price;
	private String wx_cheap;
	private String discount;
	private String score;

	/**
	 * The three presell fields are set separately, so presell_price can hold a value even when
	 * presell_is is unset.
	 */
	private String presell_is;
	private String presell_text;
	private String presell_price;

	/**
	 * begin_time, end_time and deadline_time are raw strings. No ordering between them is
	 * enforced, and no date format is assumed.
	 */
	private String begin_time;
	private String end_time;
	private String deadline_time;
	/**
	 * Count-like values such as success_num, virtual_num, count_num, once_max, once_min and
	 * sale_count are text. For example, checking a quantity against once_min needs both parsed to
	 * numbers first.
	 */
	private String success_num;
	private String virtual_num;
	private String count_num;
	private String once_max;
	private String once_min;
	private String sale_count;
	private String last_time;
	private String hits;
	private String reply_count;
	/**
	 * score_all and score_mean are stored independently; score_mean is not derived from score_all
	 * here.
	 */
	private String score_all;
	private String score_mean;
	private String sort;
	private String index_sort;
	private String qrcode_id;
	private String status;
	private String type;
	private String tuan_type;
	private String collect_count;
	/**
	 * custom_0 to custom_4 are five separate slots with identical accessors.
	 */
	private String custom_0;
	private String custom_1;
	private String custom_2;
	private String custom_3;
	private String custom_4;

	/**
	 * tagname, packageid and leveloff are plain text held as set.
	 */
	private String tagname;
	private String packageid;
	private String leveloff;

	/**
	 * The fields from account onward are held like the rest, as plain strings with no checking or
	 * conversion.
	 */
	private String account;
	private String pwd;
	private String phone;
	private String email;
	private String txt_info;
	private String pic_info;
	private String weixin_image;
	private String reg_ip;
	private String reg_time;
	private String last_ip;
	private String login_count;
	/**
	 * open_card and card_info are independent; nothing ties one to the other.
	 */
	private String open_card;
	private String card_info;
	private String remark;
	private String reg_from;
	private String storage_indexsort;
	private String auto_indexsort_groupid;
	private String weidian_url;
	/**
	 * is_open_oauth, is_open_weidian, share_open, issign, isverify, is_close_offline and
	 * is_offline are text flags. Callers must compare against an expected string, and a null-safe
	 * form is "1".equals(value).
	 */
	private String is_open_oauth;
	private String is_open_weidian;
	/**
	 * city_id and area_id are stored without any link to other city data in this package.
	 */
	private String city_id;
	private String area_id;
	private String share_open;
	private String menus;
	/**
	 * percent, recommend_ccbl and ptqf_ccbl are text, so any rate calculation needs parsing.
	 */
	private String percent;
	private String issign;
	private String isverify;
	private String fans_count;
	private String plat_score;
	private String is_close_offline;
	private String is_offline;
	private String m_openid;
	private String recommend_uid;
	private String recommend_ccbl;
	private String ptqf_ccbl;

	public String getFx_jj_ms() {
		return fx_jj_ms;
	}

	public void setFx_jj_ms(String fx_jj_ms) {
		this.fx_jj_ms = fx_jj_ms;
	}

	public String getFx_yh_ms() {
		return fx_yh_ms;
	}

	public void setFx_yh_ms(String fx_yh_ms) {
		this.fx_yh_ms = fx_yh_ms;
	}

	public String getList_pic() {
		return list_pic;
	}

	public void setList_pic(String list_pic) {
		this.list_pic = list_pic;
	}

	/**
	 * The boolean accessor pair is named isSelect and setSelect, which gives a name-based mapper
	 * the property name select instead of isSelect.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	/**
	 * Getter and setter names follow the underscore field names, for example getGroup_id for
	 * group_id. Renaming a field together with its accessors changes the property name seen by any
	 * code that maps by name.
	 */
	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getMer_id() {
		return mer_id;
	}

	public void setMer_id(String mer_id) {
		this.mer_id = mer_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_fid() {
		return cat_fid;
	}

	public void setCat_fid(String cat_fid) {
		this.cat_fid = cat_fid;
	}

	public String getPrefix_title() {
		return prefix_title;
	}

	public void setPrefix_title(String prefix_title) {
		this.prefix_title = prefix_title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public String getIs_general() {
		return is_general;
	}

	public void setIs_general(String is_general) {
		this.is_general = is_general;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getCue() {
		return cue;
	}

	public void setCue(String cue) {
		this.cue = cue;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getOld_price() {
		return old_price;
	}

	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}

	/**
	 * Returns the price text as stored. A value such as "19.90" must be parsed before any
	 * comparison with old_price.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getWx_cheap() {
		return wx_cheap;
	}

	public void setWx_cheap(String wx_cheap) {
		this.wx_cheap = wx_cheap;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPresell_is() {
		return presell_is;
	}

	public void setPresell_is(String presell_is) {
		this.presell_is = presell_is;
	}

	public String getPresell_text() {
		return presell_text;
	}

	public void setPresell_text(String presell_text) {
		this.presell_text = presell_text;
	}

	public String getPresell_price() {
		return presell_price;
	}

	public void setPresell_price(String presell_price) {
		this.presell_price = presell_price;
	}

	/**
	 * Returns the start time text exactly as set, with no conversion to a date or a number.
	 */
	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getDeadline_time() {
		return deadline_time;
	}

	public void setDeadline_time(String deadline_time) {
		this.deadline_time = deadline_time;
	}

	public String getSuccess_num() {
		return success_num;
	}

	public void setSuccess_num(String success_num) {
		this.success_num = success_num;
	}

	public String getVirtual_num() {
		return virtual_num;
	}

	public void setVirtual_num(String virtual_num) {
		this.virtual_num = virtual_num;
	}

	/**
	 * count_num is text; comparing it with sale_count as strings gives lexical order, in which
	 * "100" sorts before "20".
	 */
	public String getCount_num() {
		return count_num;
	}

	public void setCount_num(String count_num) {
		this.count_num = count_num;
	}

	public String getOnce_max() {
		return once_max;
	}

	public void setOnce_max(String once_max) {
		this.once_max = once_max;
	}

	public String getOnce_min() {
		return once_min;
	}

	public void setOnce_min(String once_min) {
		this.once_min = once_min;
	}

	public String getSale_count() {
		return sale_count;
	}

	public void setSale_count(String sale_count) {
		this.sale_count = sale_count;
	}

	public String getLast_time() {
		return last_time;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getReply_count() {
		return reply_count;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}

	public String getScore_all() {
		return score_all;
	}

	public void setScore_all(String score_all) {
		this.score_all = score_all;
	}

	public String getScore_mean() {
		return score_mean;
	}

	public void setScore_mean(String score_mean) {
		this.score_mean = score_mean;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getIndex_sort() {
		return index_sort;
	}

	public void setIndex_sort(String index_sort) {
		this.index_sort = index_sort;
	}

	public String getQrcode_id() {
		return qrcode_id;
	}

	public void setQrcode_id(String qrcode_id) {
		this.qrcode_id = qrcode_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTuan_type() {
		return tuan_type;
	}

	public void setTuan_type(String tuan_type) {
		this.tuan_type = tuan_type;
	}

	public String getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}

	/**
	 * The custom accessors come in the order 1 to 4 and then 0. The order has no effect, because
	 * each pair reads and writes only its own field.
	 */
	public String getCustom_1() {
		return custom_1;
	}

	public void setCustom_1(String custom_1) {
		this.custom_1 = custom_1;
	}

	public String getCustom_2() {
		return custom_2;
	}

	public void setCustom_2(String custom_2) {
		this.custom_2 = custom_2;
	}

	public String getCustom_3() {
		return custom_3;
	}

	public void setCustom_3(String custom_3) {
		this.custom_3 = custom_3;
	}

	public String getCustom_4() {
		return custom_4;
	}

	public void setCustom_4(String custom_4) {
		this.custom_4 = custom_4;
	}

	public String getCustom_0() {
		return custom_0;
	}

	public void setCustom_0(String custom_0) {
		this.custom_0 = custom_0;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public String getPackageid() {
		return packageid;
	}

	public void setPackageid(String packageid) {
		this.packageid = packageid;
	}

	public String getLeveloff() {
		return leveloff;
	}

	public void setLeveloff(String leveloff) {
		this.leveloff = leveloff;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTxt_info() {
		return txt_info;
	}

	public void setTxt_info(String txt_info) {
		this.txt_info = txt_info;
	}

	public String getPic_info() {
		return pic_info;
	}

	public void setPic_info(String pic_info) {
		this.pic_info = pic_info;
	}

	public String getWeixin_image() {
		return weixin_image;
	}

	public void setWeixin_image(String weixin_image) {
		this.weixin_image = weixin_image;
	}

	public String getReg_ip() {
		return reg_ip;
	}

	public void setReg_ip(String reg_ip) {
		this.reg_ip = reg_ip;
	}

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public String getLast_ip() {
		return last_ip;
	}

	public void setLast_ip(String last_ip) {
		this.last_ip = last_ip;
	}

	public String getLogin_count() {
		return login_count;
	}

	public void setLogin_count(String login_count) {
		this.login_count = login_count;
	}

	public String getOpen_card() {
		return open_card;
	}

	public void setOpen_card(String open_card) {
		this.open_card = open_card;
	}

	public String getCard_info() {
		return card_info;
	}

	public void setCard_info(String card_info) {
		this.card_info = card_info;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReg_from() {
		return reg_from;
	}

	public void setReg_from(String reg_from) {
		this.reg_from = reg_from;
	}

	public String getStorage_indexsort() {
		return storage_indexsort;
	}

	public void setStorage_indexsort(String storage_indexsort) {
		this.storage_indexsort = storage_indexsort;
	}

	public String getAuto_indexsort_groupid() {
		return auto_indexsort_groupid;
	}

	public void setAuto_indexsort_groupid(String auto_indexsort_groupid) {
		this.auto_indexsort_groupid = auto_indexsort_groupid;
	}

	public String getWeidian_url() {
		return weidian_url;
	}

	public void setWeidian_url(String weidian_url) {
		this.weidian_url = weidian_url;
	}

	public String getIs_open_oauth() {
		return is_open_oauth;
	}

	public void setIs_open_oauth(String is_open_oauth) {
		this.is_open_oauth = is_open_oauth;
	}

	public String getIs_open_weidian() {
		return is_open_weidian;
	}

	public void setIs_open_weidian(String is_open_weidian) {
		this.is_open_weidian = is_open_weidian;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	/**
	 * area_id has the same name as the field in CitySortModel and the CityBean entries, but this
	 * class does not link to either.
	 */
	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getShare_open() {
		return share_open;
	}

	public void setShare_open(String share_open) {
		this.share_open = share_open;
	}

	public String getMenus() {
		return menus;
	}

	public void setMenus(String menus) {
		this.menus = menus;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getIssign() {
		return issign;
	}

	public void setIssign(String issign) {
		this.issign = issign;
	}

	public String getIsverify() {
		return isverify;
	}

	public void setIsverify(String isverify) {
		this.isverify = isverify;
	}

	public String getFans_count() {
		return fans_count;
	}

	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}

	public String getPlat_score() {
		return plat_score;
	}

	public void setPlat_score(String plat_score) {
		this.plat_score = plat_score;
	}

	public String getIs_close_offline() {
		return is_close_offline;
	}

	public void setIs_close_offline(String is_close_offline) {
		this.is_close_offline = is_close_offline;
	}

	/**
	 * is_offline and is_close_offline are separate fields, and setting one does not change the
	 * other.
	 */
	public String getIs_offline() {
		return is_offline;
	}

	public void setIs_offline(String is_offline) {
		this.is_offline = is_offline;
	}

	public String getM_openid() {
		return m_openid;
	}

	public void setM_openid(String m_openid) {
		this.m_openid = m_openid;
	}

	public String getRecommend_uid() {
		return recommend_uid;
	}

	public void setRecommend_uid(String recommend_uid) {
		this.recommend_uid = recommend_uid;
	}

	public String getRecommend_ccbl() {
		return recommend_ccbl;
	}

	public void setRecommend_ccbl(String recommend_ccbl) {
		this.recommend_ccbl = recommend_ccbl;
	}

	/**
	 * The last accessor pair follows the same pattern as the rest and stores the given string as
	 * is, including null.
	 */
	public String getPtqf_ccbl() {
		return ptqf_ccbl;
	}

	public void setPtqf_ccbl(String ptqf_ccbl) {
		this.ptqf_ccbl = ptqf_ccbl;
	}
}
