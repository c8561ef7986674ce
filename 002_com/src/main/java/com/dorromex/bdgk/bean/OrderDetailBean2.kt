package com.dorromex.bdgk.bean

/**
 * Course order detail. Money fields stay decimal strings, such as "20.00", so amounts keep their
 * two places. pay_status only distinguishes unpaid (0) from paid (1).
 */
data class OrderDetailBean2(
        val course_id:Int,//课程id
        val course_image:String,//封面图片
        val course_name:String,//": "课程名称",
        val createtime:String,//": "1559358755",
        val deduction_amount:String,//": "0.00",抵扣金额
        val institution_id:Int,//": 1,机构id
        val institution_name:String,//": "机构名称",
        val order_id:Int,//": 6,订单id
        val evaluate_status:Int,//是否点击评价
        val order_sn:String,//": "155935875597206356",
        val pay_status:Int,//订单状态 0待付款 1已付款
        val pay_way:Int,//": 0,支付方式
        val price:String,//": "20.00",课程价格
        val real_pay_amount:String//": "0.00"支付金额
)
