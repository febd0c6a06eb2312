/*
 * Uploads a local file to a Tencent COS bucket, using an UploadConfigBo that supplies the
 * endpoint, appId, bucket, remote path and signature. The upload runs synchronously on the calling
 * thread. It returns the config's key when the result code is 0, and null otherwise. Each
 * successful upload also records that key in md5Cache under the hash that HashUtil.getMd5 gives
 * for the file path. The extension helpers pick a format name from the path.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.bo.UploadConfigBo
import com.tencent.cos.COSClient
import com.tencent.cos.COSConfig
import com.tencent.cos.model.PutObjectRequest
import com.tencent.cos.model.PutObjectResult

object UploadHelper {

    /**
     * Filled by cacheMd5 after each successful upload.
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

        val builder = COSConfig()
        builder.setEndPoint(entity.point)
        builder.setConnectionTimeout(30 * 1000)
        builder.setSocketTimeout(30 * 1000)
        // Connect and socket timeouts are 30 seconds each, with up to 2 retries and 2 concurrent
        // transfers.
        builder.setMaxRetryCount(2)
        builder.setMaxConcurrentCount(2)

        // A new client is built for every call. Its last argument is the hash of the file path.
        val mCosXmlService = COSClient(GlobalContext.getContext(), entity.appId, builder, HashUtil.getMd5(filepath))

        val putObjectRequest = PutObjectRequest()
        putObjectRequest.setBucket(entity.bucketName)
        putObjectRequest.setCosPath(entity.url)
        putObjectRequest.setSrcPath(filepath)
        putObjectRequest.setSign(entity.sign)

        putObjectRequest.setRequestTag("0")
        // putObject returns its result directly, so this method blocks until the upload finishes
        // or fails.
        val putObjectResult: PutObjectResult = mCosXmlService.putObject(putObjectRequest)

        val accessUrl = putObjectResult.access_url
        val code = putObjectResult.code
        val msg = putObjectResult.msg
        Logger.logFormat("doUpload result code=%d; msg=%s; access_url: %s", code, msg, accessUrl)

        // Returns the key taken from the config, not the access URL the upload reports.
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
        // For example, "a/b.jpg" gives "jpg", "a/b" gives "png", and "a/b.webp" is also mapped to
        // "png".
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
     * The list always holds exactly one extension, worked out as in getFileExtension.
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
