package com.welveza.agent;

/**
 * Connection settings of the network access point; nothing of them is read yet.
 */
public class XDMAppConnectSetting {
}
