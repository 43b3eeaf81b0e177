package com.dradera.mobile.net.cache;

/**
 * RequestConfig 的缓存策略类型（RequestConfig 中始终为 null）
 */
public class MultipartParams {
}
