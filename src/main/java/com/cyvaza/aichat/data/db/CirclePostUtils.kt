/*
 * Stores circle posts as JSON rows tied to the signed-in user and rebuilds them as PostCircleBo
 * objects. Reads run directly through the DAO from DaoManager. savePostData writes on a background
 * IO coroutine, copies the generated row id into dbId, then passes the post to PostCircleManager.
 */
package com.cyvaza.aichat.data.db

import android.util.Log
import com.google.gson.Gson
import com.cyvaza.aichat.data.bo.zone.PostCircleBo
import com.cyvaza.aichat.data.db.entities.DBCirclePost
import com.cyvaza.aichat.data.db.entities.DBCirclePostDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.PostCircleManager
import unnamed.SessionManager

object CirclePostUtils {

    val dao: DBCirclePostDao
        get() = DaoManager.circlePostDao

    fun delete(id: Long) {
        dao.deleteByKey(id)
    }

    fun deleteAll() {
        dao.deleteAll()
    }

    fun getPostList(): List<PostCircleBo> {
        val uid = SessionManager.getUserId()
        // A non-positive user id means there is no session, so an empty list is returned without
        // querying.
        if (uid <= 0) {
            return ArrayList()
        }
        val qb = dao.queryBuilder()
            .where(DBCirclePostDao.Properties.Uid.eq(uid))
            .orderAsc(DBCirclePostDao.Properties.Id)
            .build()
        val list = qb.list()
        if (list.isEmpty()) {
            return ArrayList()
        }
        val postCircleBoList = ArrayList<PostCircleBo>()
        for (post in list) {
            val json = post.json
            // Each row's json column is decoded, and the row id is copied into dbId so the post
            // can later be deleted by key.
            val postCircleBo = Gson().fromJson(json, PostCircleBo::class.java)
            postCircleBo.dbId = post.id.toLong()
            postCircleBoList.add(postCircleBo)
        }
        return postCircleBoList
    }

    fun savePostData(data: PostCircleBo) {
        // This returns before the insert runs, so dbId is only set later, on the IO thread.
        GlobalScope.launch(Dispatchers.IO) {
            val json = Gson().toJson(data)
            val post = DBCirclePost(null, json, SessionManager.getUserId())
            val id = dao.insertOrReplace(post)
            Log.d("SavePost", "id = $id")
            data.dbId = id
            PostCircleManager.instance.add(data)
        }
    }
}
