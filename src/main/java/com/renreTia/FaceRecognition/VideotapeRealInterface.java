package com.renreTia.FaceRecognition;

/**
 * 录像
 */
public class VideotapeRealInterface
{
}
