/*
 * Holds the home-page data as one data class, with a nested data class for each kind of entry.
 * Every field is a var with a default (empty list, empty string, 0 or an empty nested object), so
 * HomeBean() builds a complete empty page without arguments, and no field starts out null. The
 * Course type is used both in courseList and inside each CategoryData.
 */
package com.dorromex.bdgk.bean

/**
 * 首页的Bean
 */
data class HomeBean(var bannerList: List<Banner> = emptyList(),
                    var booksList: List<Books> = emptyList(),
                    var categoryData: List<CategoryData> = emptyList(),
                    var courseList: List<Course> = emptyList(),
                    var dailyFreeBook: List<DailyFreeBook> = emptyList(),
                    var earn_tuition: EarnTuition = EarnTuition(),
                    var ebooksList: List<Ebooks> = emptyList(),
                    var gold_goods: List<GoldGood> = emptyList(),
                    var receiving_records: List<ReceivingRecords> = emptyList(),
                    var is_receive: Int = 0,
                    var messages_quantity: Int = 0,
                    var knightcardpicture: String = "",
                    var limit_vip_time: Int = 0) {


    //轮播图的bean
    data class Banner(var image: String = "",
                      var item_id: Int = 0,
                      var link_url: String = "",
                      var title: String = "",
                      var type: Int = 0)


    /**
     * Nothing here keeps book_num equal to the number of ids held in the book_ids string.
     */
    data class Books(var book_ids: String = "",
                     var book_list_image: String = "",
                     var book_num: Int = 0,
                     var description: String = "",
                     var id: Int = 0,
                     var name: String = "")

    /**
     * Each category nests its own course_list of the same Course type used by the top-level
     * courseList.
     */
    data class CategoryData(var category_name: String = "",
                            var course_list: List<Course> = emptyList(),
                            var id: Int = 0)

    /**
     * price and member_price are strings while price_difference is an Int, and no conversion
     * happens in this class.
     */
    data class Course(var class_hour: String = "",
                      var course_image: String = "",
                      var course_name: String = "",
                      var learn_state: String = "",
                      var id: Int = 0,
                      var is_free: Int = 0,
                      var learn_quantity: Int = 0,
                      var member_price: String = "",
                      var member_status: Int = 0,
                      var price: String = "",
                      var price_difference: Int = 0)

    /**
     * This per-book is_receive is separate from HomeBean's own is_receive; all its flags default
     * to 0.
     */
    data class DailyFreeBook(var book_cover: String = "",
                             var book_name: String = "",
                             var id: Int = 0,
                             var is_collect: Int = 0,
                             var received_today: Int = 0,
                             var is_receive: Int = 0)

    /**
     * earn_tuition defaults to EarnTuition(), so its image is "" rather than null when missing.
     */
    data class EarnTuition(var image: String = "")

    /**
     * Ebooks carries only cover, name and id, and none of the flags kept by DailyFreeBook.
     */
    data class Ebooks(var book_cover: String = "",
                      var book_name: String = "",
                      var id: Int = 0)

    data class GoldGood(var gold_coins: Int = 0,
                        var goods_id: Int = 0,
                        var goods_name: String = "",
                        var goods_picture: String = "",
                        var goods_price: String = "")

    /**
     * With no id, two records are equal whenever nickname, avatar and book_name all match.
     */
    data class ReceivingRecords(var nickname: String = "",
                                var avatar: String = "",
                                var book_name: String = "")


}
