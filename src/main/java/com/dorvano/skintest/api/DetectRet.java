package com.dorvano.skintest.api;

/**
 * Outcome passed to onComplete; only SUCCESSED means the skin report holds a result.
 */
public enum DetectRet {
	/** 检测成功*/
	SUCCESSED, 
	/** 网络错误*/
	FAILED_NETWORK,
	/** 面部识别服务返回错误*/
	FAILED_FACE_SERVER, 
	/** 未检测到人脸*/
	FAILED_FACE_DETECT,
	/** 内存不足*/
	FAILED_OOM, 
	/** 未找到指定文件*/
	FAILED_IMAGE_NOT_FOUND,
	/** 数据错误*/
	FAILED_DATA,
	/** APP Key 不可用*/
	FAILED_APP_KEY
		
}//检测状态
