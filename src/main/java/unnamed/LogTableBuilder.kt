/*
 * Accumulates key = value lines, padding each key to columnWidth, and writes them all as one
 * Logger.d message.
 */
package unnamed

/**
 * build log table;
 */
class LogTableBuilder(var columnWidth: Int){

    private val buffer = StringBuilder()
    private val padding = "                                                                                                    "

    companion object{
        fun create(columnWidth: Int = 50) : LogTableBuilder{
            return LogTableBuilder(columnWidth)
        }
    }

    fun addRow(key: String = "", value: String) : LogTableBuilder {
        if (key.isEmpty()){
            buffer.append("$value \n")
        }else if(key.length < columnWidth){
            // Shorter keys are padded with spaces sliced from padding; for example, columnWidth 50
            // and key "uid" add 47 spaces before " = ".
            val padingStr = padding.subSequence(0, columnWidth - key.length).toString()
            buffer.append("$key$padingStr = $value \n")
        }else {
            buffer.append("$key = $value \n")
        }
        return this
    }

    fun flush(tag: String){
        val content = buffer.toString()
        Logger.d(tag, content)
        // Clearing after logging lets the same builder collect the next table.
        buffer.clear()
    }

}
