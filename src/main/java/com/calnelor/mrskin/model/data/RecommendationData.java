package com.calnelor.mrskin.model.data;

/**
 * 今日推荐
 */
public class RecommendationData {
}
