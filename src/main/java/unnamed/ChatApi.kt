package unnamed

/**
 * 聊天接口，由 ApiProvider 创建；目前没有调用方用到它的方法
 */
interface ChatApi
