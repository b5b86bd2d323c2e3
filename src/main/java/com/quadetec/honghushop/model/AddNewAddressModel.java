/*
 * Builds a request that saves a new delivery address for the user. The constructor takes twelve
 * values, getParam posts them as form params to the member_address address_add URL from buildPath,
 * and parsModel reads the JSON reply into a DefaultMessage that getResult then returns. getPage
 * gives null because no paging applies.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * 组装添加收货地址
 */
public class AddNewAddressModel extends BaseModel{
    //参数部分
    // 用户的密匙
    private String token;
    // 驿站点地址信息
    private String store_id;
    // 区地址编号
    private String area_id;
    // 用户真实姓名
    private String true_name;
    // 用户性别
    private String sexy;
    // 用户地址
    private String adderss;
    // 门牌号
    private String doorplate;
    // 手机号码
    private String mob_phone;
    // 地址经度
    private String a_lon;
    // 地址纬度
    private String a_lat;
    // 是否上门接单
    private int is_send;
    //城市编号
    private String city_id;

    //结果
    private DefaultMessage addnewaddressmessage;
    /**
     * Arguments are stored as given, without checks. is_send is the only int, and it becomes text
     * only when the params are built.
     */
    public AddNewAddressModel(String token, String store_id, String area_id,
                              String true_name, String sexy, String adderss, String doorplate,
                              String mob_phone,String a_lon, String a_lat, int is_send,
                              String city_id) {
        super();
        this.token = token;
        this.store_id = store_id;
        this.area_id = area_id;
        this.true_name = true_name;
        this.sexy = sexy;
        this.adderss = adderss;
        this.doorplate = doorplate;
        this.mob_phone = mob_phone;
        this.a_lon = a_lon;
        this.a_lat = a_lat;
        this.is_send = is_send;
        this.city_id = city_id;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        // The token field is posted under the name key, the same name the other models use for the
        // user key.
        params.put("key", token);
        params.put("store_id", store_id);
        params.put("area_id", area_id);
        params.put("true_name", true_name);
        params.put("sexy", sexy);
        // The field spelled adderss is sent under the server name address, so renaming the field
        // must leave this string unchanged.
        params.put("address", adderss);
        params.put("doorplate", doorplate);
        params.put("mob_phone", mob_phone);
        params.put("a_lon", a_lon);
        params.put("a_lat", a_lat);
        // Appending an empty string turns the int into its decimal text, for example 1 becomes "1"
        // and 0 becomes "0".
        params.put("is_send", is_send+"");
        params.put("city_id", city_id);

        return params;
    }

    @Override
    public Object getResult() {
        return addnewaddressmessage;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String result) {
        addnewaddressmessage = getMessage(result);

        return addnewaddressmessage;
    }

    private DefaultMessage getMessage(String result) {
        DefaultMessage message = null;
        // Malformed JSON is caught and gives null, so a null result can mean either that no reply
        // has been parsed yet or that the reply was unreadable.
        try {
            Gson gson = new Gson();
            message = gson.fromJson(result, DefaultMessage.class);
        } catch (Exception e) {
        }
        return message;
    }

    @Override
    public void buildPath() {
        path = FinalContent.FinalUrl + "app/index.php?act=member_address&op=address_add";
    }
}
