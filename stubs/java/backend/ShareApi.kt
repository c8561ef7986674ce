// Share endpoint of the backend stand-in (ShareActivity, StudyReportActivity): the sharer's card; the records of shares are MineApi's.
package backend

/** share_type: 1 course, 2 e-book, 3 study report. */
class ShareApi(private val store: Store) {
    fun register(routes: Routes) {
        routes.post("api/Index/getShareInfo", ::shareInfo)
    }

    /** The sharer's card: avatar, nickname, days since joining, and the page the share links to. */
    private fun shareInfo(req: Request): Reply {
        val user = req.user()
        val type = req.param("share_type").toIntOrNull()?.takeIf { it in 1..3 } ?: refuse("分享类型不正确")
        val days = (System.currentTimeMillis() / 1000 - user.createtime) / 86400 + 1
        return ok(
            mapOf(
                "avatar" to user.avatar,
                "nickname" to user.nickname,
                "days" to days.toString(),
                "share_url" to "/Index/Index/invite/code/${user.id}/share_type/$type/item_id/${req.param("item_id")}"
            )
        )
    }
}
