package com.example.eastsound.bean;

/**
 * Answer of submitAllTrain: the report made from the submitted list, shaped as a new voice report.
 */
public class VoiceResultBean extends CreateVoiceBigReportBean {
}
