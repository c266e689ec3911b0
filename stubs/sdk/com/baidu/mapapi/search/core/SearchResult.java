package com.baidu.mapapi.search.core;

/**
 * Stand-in for the map SDK's search result base, which no registry serves: every search answer
 * carries its error code ({@link ERRORNO#NO_ERROR} when it found something).
 */
public class SearchResult {

	public enum ERRORNO {
		/** 检索成功 */
		NO_ERROR,
		/** 未找到结果 */
		RESULT_NOT_FOUND,
		/** 起终点有歧义 */
		AMBIGUOUS_ROURE_ADDR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
