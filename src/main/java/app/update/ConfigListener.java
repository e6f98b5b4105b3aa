package app.update;

/**
 * 配置项下载监听
 */
public interface ConfigListener<T> {
}
