package com.rentera.rad.connect;

// The JobState is used to track actions that the Job Processing need to complete. 
public enum JobState { Idle, Connecting, Downloading, Uploading, Verifying, Ready }
