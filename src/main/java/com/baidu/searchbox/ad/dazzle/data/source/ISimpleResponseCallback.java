package com.baidu.searchbox.ad.dazzle.data.source;

/**
 * Told the answer of a card-list request made with the request's own header values (see
 * IDataSource.getDataList); the data sources in the build do not answer it.
 */
public interface ISimpleResponseCallback {
}
