/*
 * Sends user feedback to a repository, either as a plain parameter map or as multipart text parts
 * plus one file part per attachment. Both submit paths stop with a network error shown on the view
 * when offline. Before the request they call showMessage(null) on the view. Each callback calls
 * showLoading first and then reports the error or the result. cancel stops any outstanding
 * repository calls.
 */
package com.renrofen

import com.base.http.Interactor
import com.domain.model.NormalResponse
import com.valmetor.R
import com.ui.FeedbackView
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FeedbackPresenter(val view: FeedbackView) : BasePresenter() {

    /**
     * Fully qualified because this class has the same simple name, so an import would clash.
     */
    private val repository = com.domain.presenter.FeedbackPresenter()

    fun submit() {
        // Return early, so no view fields are read and no request is made while offline.
        if (!isNetworkAvailable) {
            view.showError(getResString(R.string.error_net))
            return
        }

        // getContent()!! throws before any request if the view has no content.
        val params = mapOf(
            "userId" to view.getUserId(),
            "userName" to view.getUserName(),
            "userTel" to view.getUserTel(),
            "content" to view.getContent()!!
        )

        view.showMessage(null)
        // The anonymous Interactor holds the view, so callbacks reach it after submit returns.
        repository.submitFeedbackParams(params, object : Interactor<NormalResponse> {
            override fun onError(msg: String) {
                view.showLoading()
                view.showError(msg)
            }

            override fun onSuccess(data: NormalResponse) {
                view.showLoading()
                view.showFeedbackResult(data)
            }


            // Responses routed here leave the view unchanged.
            override fun onSpecial(data: NormalResponse) {
            }
        })
    }

    fun submitWithFiles(files: List<File>) {
        if (!isNetworkAvailable) {
            view.showError(getResString(R.string.error_net))
            return
        }

        val params = mapOf(
            "userId" to view.getUserId(),
            "userName" to view.getUserName(),
            "userTel" to view.getUserTel(),
            "content" to view.getContent()!!
        )

        // Built before the text parts, so every file is wrapped before the request starts.
        val fileParts = buildFileParts(files)

        // Each text field goes as its own RequestBody rather than through the map above, because
        // the multipart call takes separate parts.
        val userNameBody = RequestBody.create(MediaType.b("multipart/form-data"), view.getUserName())
        val userTelBody = RequestBody.create(MediaType.b("multipart/form-data"), view.getUserTel())
        val contentBody = RequestBody.create(MediaType.b("multipart/form-data"), view.getContent()!!)
        val userIdBody = RequestBody.create(MediaType.b("multipart/form-data"), view.getUserId())

        view.showMessage(null)

        repository.submitFeedback(
            userIdBody, userNameBody, userTelBody, contentBody, fileParts,
            object : Interactor<NormalResponse> {
                override fun onError(msg: String) {
                    view.showLoading()
                    view.showError(msg)
                }

                override fun onSpecial(data: NormalResponse) {
                }

                override fun onSuccess(data: NormalResponse) {
                    view.showLoading()
                    view.showFeedbackResult(data)
                }
            }
        )
    }

    /**
     * Wraps each file as a form part under the shared field name "files", using the file's name as
     * its filename. Example: two files a.jpg and b.png give two parts, both named "files". An
     * empty list returns an empty list. Capacity is preset to the file count.
     */
    private fun buildFileParts(files: List<File>): java.util.ArrayList<MultipartBody.Part> {
        val list = ArrayList<MultipartBody.Part>(files.size)
        files.forEachIndexed { _, file ->
            val part = RequestBody.create(MediaType.b("multipart/form-data"), file)
                .let { MultipartBody.Part.createFormData("files", file.name, it) }
            list.add(part)
        }
        return list
    }

    /**
     * Delegates to the repository, which owns the in-flight calls.
     */
    fun cancel() {
        repository.cancelAllCalls()
    }
}
