/*
 * Holds the echo settings read from a WSDL port's provider element, as plain strings next to the
 * attributes inherited from BaseCommonAttribute, filled through the setters by
 * EchoProviderDeserializer.
 */
package com.selnoren.corporation.component.echo.wsdl;

import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseCommonAttribute;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;

public class EchoProvider extends BaseCommonAttribute 
        implements ExtensibilityElement, Serializable {
    private static final long serialVersionUID = -3821422281533486250L;
    /**
     * Both fields stay null when the element lacks the attribute.
     */
    protected String Output_to_Log = null;
    
    protected String Output_Style = null;
    
    
    /**
     * Constructor
     */
    
    public EchoProvider () {
        
    }
    
    public String toString() {
        return null;
    }
    
    public void setOutput_to_Log(String Output_to_Log) {
        this.Output_to_Log = Output_to_Log;
    }
    public String getOutput_to_Log() {
        return this.Output_to_Log;
    }
    
    public void setOutput_Style(String Output_Style) {
        this.Output_Style = Output_Style;
    }
    
    public String getOutput_Style() {
        return this.Output_Style;
    }

}
