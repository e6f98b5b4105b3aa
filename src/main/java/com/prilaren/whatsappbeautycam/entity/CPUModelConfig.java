/*
 * Holds two string lists, mediumList and highList.
 */
package com.prilaren.whatsappbeautycam.entity;

import java.util.List;

public class CPUModelConfig {

    public List<String> mediumList;

    public List<String> highList;
}
