package com.dorromex.bdgk.bean

/**
 * Goods order detail. Every property is non-null, so a payload that omits a field or sends null is
 * a problem at parse time. createtime holds Unix seconds as a string, and price stays a string, as
 * does order_sn.
 */
data class OrderDetailBean(

        val address:String,//": "街道地址2",
        val city:String,//": "市",
        val consignee:String,//": "收货人",
        val createtime:String,//": "1553737365",
        val institution_name:String,// "机构名称",
        val district:String,//": "区县",
        val express_code:String,//": "物流单号",
        val express_id:Int,//": 2,物流id
        val express_name:String,//": "物流名称",
        val institution_mobile:String,//机构联系电话
        val mobile:String,//": "电话",
        val buy_number:Int,
        val goods_id:Int,//商品订单id
        val goods_img:String,//商品图片
        val goods_name:String,// "商品名称",
        val price:String,//商品价格
        val order_id:Int,
        val order_sn:String,//": "1553737345932535342",
        val order_status:Int,//0待付款 1待发货 2已发货 3已完结
        val province:String//": "省"
)
