package com.dorromex.bdgk.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * 课程详情的Bean (api/Courseapi/getCourseDetails). Flags are 1/0; prices are strings such as
 * "99.00". Passed to fragments as a Parcelable, carried as its JSON.
 */
data class CourseBean(
    var course_name: String = "",
    var course_image: String = "",
    var course_description: String = "",
    var category_name: String = "",
    var class_hour: String = "",
    var learn_quantity: Int = 0,
    var online_teacher: String = "",
    var price: String = "",
    var member_price: String = "",
    var discount_amount: String = "",
    var deduction_description: String = "",
    var is_buy: Int = 0,
    var is_free: Int = 0,
    var is_collect: Int = 0,
    var member_status: Int = 0,
    var evaluate_status: String = "",
    var question_id: String = "",
    var institution_id: Int = 0,
    var institution_introduce: InstitutionIntroduce = InstitutionIntroduce(),
    var watch_limit: Int = 0,
    var watch_limit_time: Int = 0
) : Parcelable {

    data class InstitutionIntroduce(
        var agency_logo: String = "",
        var agency_name: String = "",
        var course_section: Int = 0,
        var learn_quantity: Int = 0
    )

    /** A section the user has learned (the screen only holds one). */
    class InformationLearned

    /**
     * The parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * The whole bean travels as one JSON string, so a new field needs no parcel code.
     * createFromParcel must read it back the same way.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<CourseBean> {
        override fun createFromParcel(source: Parcel): CourseBean =
            Gson().fromJson(source.readString(), CourseBean::class.java)

        /**
         * The slots stay null until the caller fills them.
         */
        override fun newArray(size: Int): Array<CourseBean?> = arrayOfNulls(size)
    }
}
