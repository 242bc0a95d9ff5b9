/*
 * Declares the factory that turns raw card JSON into card models, creates the data source and
 * names the activity class that hosts dazzle cards. Impl.get() returns the factory held by the ad
 * runtime, falling back to EMPTY, whose Impl answers with a null-type card model,
 * IDataSource.EMPTY and no activity class.
 */
package com.baidu.searchbox.ad.dazzle.tools;

import com.baidu.searchbox.ad.dazzle.data.model.AdBaseCardModel;
import com.baidu.searchbox.ad.dazzle.data.model.AdNullCardModel;
import com.baidu.searchbox.ad.dazzle.data.source.IDataSource;
import com.baidu.searchbox.feed.ad.AdRuntimeHolder;

import org.json.JSONObject;

public interface IDazzleFactory {
    IDazzleFactory EMPTY = new Impl();

    AdBaseCardModel createCardModel(JSONObject jsonObject);

    IDataSource createDataSource();

    /**
     * 获取Dazzle所在的Activity class
     */
    Class<?> getDazzleActivityClass();

    class Impl implements IDazzleFactory {
        private static IDazzleFactory parser = AdRuntimeHolder.getDazzleParser();

        /**
         * Private, so instances come only from inside IDazzleFactory, as EMPTY.
         */
        private Impl() {
        }

        public static IDazzleFactory get() {
            if (parser == null) {
                parser = EMPTY;
            }
            return parser;
        }

        @Override
        public AdBaseCardModel createCardModel(JSONObject cardRawData) {
            return new AdNullCardModel().setCurrentNullType(AdNullCardModel.NullType.CARD_TYPE_NULL);
        }

        @Override
        public IDataSource createDataSource() {
            return IDataSource.EMPTY;
        }

        @Override
        public Class<?> getDazzleActivityClass() {
            return null;
        }
    }
}
