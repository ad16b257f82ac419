package unnamed

interface ProgressCallback  {
    fun mapProgress(p: Int, max: Int): Int
    fun report(value: Int, start: Int, end: Int)
    fun shouldReport(progress: Int, lastProgress: Int, panelFaceProgress: Int): Boolean

    fun onProgressChanged(progress: Int)
}
