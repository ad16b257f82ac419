package unnamed

import com.valdevia.ajx3.upgrade.NativeDownLoadPage

// Opens the native download page; any failure is swallowed.
fun loadNativePage(onlyLoad: Int, onCallFinish: Any?) {
    runCatching {
        // This return leaves loadNativePage itself, because runCatching is inline.
        val context = AMapPageUtil.getPageContext() ?: return
        val bundle = PageBundle()
        bundle.putInt("only_load_no_down", onlyLoad)
        bundle.putObject("call_back_info", onCallFinish)
        context.openPage(NativeDownLoadPage::class.java, bundle)
    }
}
