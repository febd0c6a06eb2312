/*
 * Loads the user's preference options, marks which entries the current profile has selected, and
 * saves profile edits, reporting each outcome through its own pair of result and error LiveData.
 * getSelfSetOptionData fetches the options, copies setKidneyNum in from the settings-count
 * response, and passes the result to applySetOptionData, which marks selections from
 * MarsInfoSp.marsInfo before publishing optionsData. saveOrUpload reads two file paths from the
 * view. When either is present it uploads the files on an IO coroutine and then calls doSet with
 * the returned keys; otherwise it calls doSet directly with nulls. setSelfMarsKidney refreshes the
 * settings-count data after a successful update.
 */
package com.cyvaza.aichat.ui.activity.mine

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.label.LabelBo
import com.cyvaza.aichat.data.bo.mars.SelfMarssetNumDataBo
import com.cyvaza.aichat.data.bo.mars.SetOptionDataBo
import com.cyvaza.aichat.data.bo.mars.SetOptionKvBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ContentInfo
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.MarsRepository
import unnamed.SelfApiRequest
import unnamed.UploadHelper
import unnamed.requestWithoutOwner

class PreferencesEditPageViewModel : BaseViewModel<ContentInfo>() {

    val optionsData = MutableLiveData<SetOptionDataBo?>()
    val setOptionError = MutableLiveData<String>()

    val saveResult = MutableLiveData<Any?>()
    val saveError = MutableLiveData<String>()

    val kidneyResult = MutableLiveData<Any?>()
    val kidneyError = MutableLiveData<String>()

    val selfMarsSetNumLiveData = MutableLiveData<SelfMarssetNumDataBo?>()
    val selfMarsSetNumError = MutableLiveData<String>()

    /**
     * Unmarked copy of the last applied options; reapplyCurrentOptions reads it, and it stays null
     * if the JSON round trip fails.
     */
    private var options: SetOptionDataBo? = null

    fun applySetOptionData(data: SetOptionDataBo) {
        // 通过 JSON 保存一份深拷贝，供重新应用选项时使用
        val json = JsonUtils.toJson(data)
        // The copy is taken before the marking below, so the stored options keep the selection
        // flags they arrived with, while the passed-in object is the one that gets marked and
        // published.
        options = try {
            JsonUtils.getGson().fromJson(json, SetOptionDataBo::class.java)
        } catch (e: Throwable) {
            Logger.log("toObj error ${e.message}: $json")
            null
        }
        // No marking happens when no profile is cached, so the options are published with their
        // flags unchanged.
        MarsInfoSp.marsInfo?.let { mars ->
            markSelectedKv(mars.kidney, data.kidney)
            markSelectedKv(mars.matchArea, data.matchArea)
            markSelectedKv(mars.matchGender, data.matchGender)
            markSelectedKv(mars.loveStatus, data.loveStatus)

            markSelectedLabels(mars.dailyAim, data.dailyAim)
            markSelectedLabels(mars.gameLove, data.gameLove)
        }
        optionsData.value = data
    }

    fun reapplyCurrentOptions() {
        // applySetOptionData replaces options with a fresh copy of itself, so repeated calls keep
        // working from an unmarked snapshot.
        options?.let(::applySetOptionData)
    }

    fun saveOrUpload() {
        // 先处理头像或背景图片上传，再所有数据一起保存
        val avatarFilePath = view?.getTitle()
        val homeBgFilePath = view?.getContent()
        // Only when both paths are null or empty is the upload skipped; a single present path
        // still routes through the upload.
        if(TextUtils.isEmpty(avatarFilePath) && TextUtils.isEmpty(homeBgFilePath)) {
            doSet(null, null)
        } else {
            uploadAvatarFile(avatarFilePath, homeBgFilePath)
        }
    }

    fun setSelfMarsKidney() {
        requestWithoutOwner {
            onLoader {
                MarsRepository.updateProfile(view?.getStatus(), view?.getUserId())
            }
            onSuccess {
                kidneyResult.value = it.data
                // A successful update changes the counts, so they are fetched again.
                getSelfMarsSetNumData()
            }
            onError {
                _, c -> kidneyError.value = c
            }
        }
    }

    /**
     * 获取上传文件的配置
     */
    fun uploadAvatarFile(filePath: String?, bgFilePath: String?) {
        // The avatar and background uploads run one after the other on the IO coroutine, so doSet
        // receives both keys once they are done.
        GlobalScope.launch(Dispatchers.IO) {
            var uploadKey: String? = null
            var bgUploadKey: String? = null
            try {
                filePath?.let { // 上传头像
                    // first() throws on an empty list; the catch below turns that into saveError.
                    val configs = SelfApiRequest.getUploadConfigs(13, filePath).data.list
                    val avatarUploadConfig = configs?.first()
                    avatarUploadConfig?.let {
                        uploadKey = UploadHelper.uploadSingleFile(filePath, it)
                        Log.d("DellDell", "avatarKey = $uploadKey")
                    } ?: launch(Dispatchers.Main) {
                        saveError.value = "获取上传头像配置发生异常"
                    }
                }

                bgFilePath?.let {// 上传主页背景图片
                    val configs = SelfApiRequest.getUploadConfigs(16, bgFilePath).data.list
                    val bgUploadConfig = configs?.first()
                    bgUploadConfig?.let {
                        bgUploadKey = UploadHelper.uploadSingleFile(bgFilePath, it)
                        Log.d("DellDell", "homeBgKey = $bgUploadKey")
                    } ?: launch(Dispatchers.Main) {
                        saveError.value = "获取上传主页背景配置发生异常"
                    }
                }
                // 头像和背景图处理完后一起保存
                doSet(uploadKey, bgUploadKey)
            } catch (e: Exception) {
                // Any exception from either upload lands here, and doSet is then not called.
                Log.d("DellDell", "获取上传文件的配置异常：${e.message}")
                launch(Dispatchers.Main) {
                    saveError.value = "获取上传文件的配置异常"
                }
            }
        }
    }

    /**
     * Keys are null for images that were not uploaded; the remaining profile fields are read from
     * the view at request time.
     */
    fun doSet(avatarKey: String?, homeBgKey: String?) {
        requestWithoutOwner {
            onLoader {
                SelfApiRequest.updateMarsInfo(view?.getLocation(), view?.getNickname(), view?.getCoverUrl(),
                    view?.getAvatarUrl(), view?.getUpdateTime(), view?.getTargetId(), view?.getCreateTime(), view?.getCount(),
                    view?.getMemberIds(), view?.getImageIds(), avatarKey, homeBgKey)
            }
            onSuccess {
                saveResult.value = it.data
            }
            onError {
                _, c -> saveError.value = c
            }
        }
    }

    fun markSelectedKv(
        target: SetOptionKvBo?,
        source: List<SetOptionKvBo>?
    ) {
        // Each option whose value equals the target's is selected and all others are cleared; for
        // example, target value 2 over options 1, 2, 3 selects only the second.
        if (target != null && source != null) {
            source.forEach { item ->
                item.setSelectedI(target.value == item.value)
            }
        }
    }

    fun markSelectedLabels(target: List<LabelBo>?, source: List<LabelBo>?) {
        // Labels are only ever set to selected, never cleared, so a flag that is already set stays
        // set even if the profile no longer has that label.
        target?.forEach { t ->
            source?.forEach { src ->
                if (src.lblId == t.lblId) {
                    src.setSelectedI(true)
                }
            }
        }
    }

    // 获得自己火星设置次数数据
    fun getSelfMarsSetNumData() {
        requestWithoutOwner {
            onLoader {
                MarsRepository.getSelfMarssetNum()
            }
            onSuccess {
                selfMarsSetNumLiveData.value = it.data
            }
            onError { _, msg ->
                selfMarsSetNumError.value = msg
            }
        }
    }

    // 获得自己配置设置信息
    fun getSelfSetOptionData() {
        requestWithoutOwner {
            onLoader {
                // 这里同步设置页面数据时，需要合并 selfMarsSetNumDataBo 中的 setKidneyNum
                MarsRepository.getSelfMarssetNum().data.setKidneyNum.let {
                    // with returns the option response itself, now carrying the setKidneyNum value
                    // from the settings-count request made first.
                    with(SelfApiRequest.getSetOptionData()) {
                        data.setKidneyNum = it
                        this
                    }
                }
            }
            onSuccess {
                applySetOptionData(it.data)
            }
            onError {
                _, c -> setOptionError.value = c
            }
        }
    }
}
