package unnamed

import android.text.TextUtils
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.bo.UploadConfigBo

object UploadHelper {

    /**
     * Maps a file's MD5 to its upload key. Entries are added only after a successful upload.
     */
    private val md5Cache: HashMap<String, String> = HashMap()
    /**
     * 上传
     * @param filepath 文件地址
     * @param entity 、腾讯上传cos凭据
     * @return 、返回上传关键参数 key
     */
    fun uploadSingleFile(filepath: String, entity: UploadConfigBo): String? {
        Logger.log("doUploadSingleFile: $filepath")
        Logger.log("doUploadSingleFile: ${toJson(entity)}")

        val builder = uw1()
        builder.k(entity.point)
        builder.j(30 * 1000)
        builder.n(30 * 1000)
        builder.l(2)
        builder.m(2)

        val mCosXmlService = tw1(GlobalContext.getContext(), entity.appId, builder, HashUtil.getMd5(filepath))

        val putObjectRequest: gx1 = gx1()
        putObjectRequest.l(entity.bucketName)
        putObjectRequest.m(entity.url)
        putObjectRequest.y(filepath)
        putObjectRequest.p(entity.sign)

        putObjectRequest.x("0")
        val putObjectResult: hx1 = mCosXmlService.d(putObjectRequest)

        val accessUrl = putObjectResult.l
        val code = putObjectResult.a
        val msg = putObjectResult.b
        Logger.logFormat("doUpload result code=%d; msg=%s; access_url: %s", code, msg, accessUrl)

        // Only code 0 counts as success. The key returned comes from the config, not from the
        // result; any other code returns null.
        return if (code == 0) {
            val key = entity.key
            cacheMd5(filepath, key)
            key
        } else null
    }

    private fun getMd52(filepath: String): String{
        return HashUtil.getMd5(filepath)
    }

    fun getFileExtension(filepath: String): String{
        // The extension is the text after the last dot. No dot gives "png", and a lowercase "webp"
        // is also mapped to "png", e.g. "a/b.webp" gives "png" and "a/b.jpg" gives "jpg".
        var lastIndexOf = filepath.lastIndexOf(".")
        return if (lastIndexOf == -1) {
            "png"
        }else{
            val result = filepath.substring(lastIndexOf + 1 , filepath.length)
            if (TextUtils.equals(result , "webp")){
                "png"
            }else{
                result
            }
        }
    }

    /**
     * Always returns a list with exactly one element.
     */
    fun toExtensionList(filepath: String): List<String>{
        val result = ArrayList<String>()
        result.add(getFileExtension(filepath))
        return result
    }

    private fun cacheMd5(filepath: String, key: String) {
        md5Cache[getMd52(filepath)] = key
    }


}
