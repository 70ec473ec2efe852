/*
 * Stand-in for the framework, written for this project: a custom component's description for a
 * design-time tool: its identity, role and default exchange patterns, set by the subclass's
 * constructor, and its wizard pages, each for a role and holding the properties it asks for.
 */
package com.bostechcorp.cbesb.common.util.custcomponent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCustComponent implements ICustComponent {
    protected String bigIconResourceLocation;
    protected String smallIconResourceLocation;
    protected String componentURI;
    protected String name;
    protected String componentName;
    protected String description;
    protected String vendor;
    protected boolean useDefaultDeploy;
    protected boolean useDefaultWSDLGenerator;
    protected boolean useCCSL;
    protected String version;
    protected DefaultMEP providerDefaultMep;
    protected DefaultMEP consumerDefaultMep;
    protected Role role;
    protected boolean consumerScheduleable;
    private final List<BaseCustWizard> wizardPages = new ArrayList<BaseCustWizard>();

    public void setConsumerScheduleable(boolean consumerScheduleable) {
        this.consumerScheduleable = consumerScheduleable;
    }

    public void addWizardPage(BaseCustWizard page, Role role) {
        page.role = role;
        wizardPages.add(page);
    }

    public String getName() {
        return name;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getComponentURI() {
        return componentURI;
    }

    public String getDescription() {
        return description;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVersion() {
        return version;
    }

    public Role getRole() {
        return role;
    }

    public DefaultMEP getProviderDefaultMep() {
        return providerDefaultMep;
    }

    public DefaultMEP getConsumerDefaultMep() {
        return consumerDefaultMep;
    }

    public List<BaseCustWizard> getWizardPages() {
        return wizardPages;
    }

    /**
     * A wizard page: its title and the properties it asks for.
     */
    public static class BaseCustWizard {
        private final String title;
        private final List<CustProperty> properties = new ArrayList<CustProperty>();
        private Role role;

        public BaseCustWizard(BaseCustComponent component, String title, String description) {
            this.title = title;
        }

        public void addProperty(CustProperty property) {
            properties.add(property);
        }

        public String getTitle() {
            return title;
        }

        public Role getRole() {
            return role;
        }

        public List<CustProperty> getProperties() {
            return properties;
        }
    }

    /**
     * A property that a page asks for: its kind, name, default and the choices offered.
     */
    public abstract static class CustProperty {
        private final String kind;
        private final String name;
        private final String defaultValue;
        private final String[] choices;

        CustProperty(String kind, String name, String defaultValue, String[] choices) {
            this.kind = kind;
            this.name = name;
            this.defaultValue = defaultValue;
            this.choices = choices;
        }

        public String getKind() {
            return kind;
        }

        public String getName() {
            return name;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public String[] getChoices() {
            return choices;
        }
    }

    public static class BooleanProperty extends CustProperty {
        public BooleanProperty(BaseCustComponent component, String name, boolean readOnly, boolean required,
                boolean defaultValue) {
            super("boolean", name, String.valueOf(defaultValue), null);
        }
    }

    public static class EnumProperty extends CustProperty {
        public EnumProperty(BaseCustComponent component, String name, boolean readOnly, boolean required,
                String defaultValue, String[] choices, boolean editable) {
            super("enum", name, defaultValue, choices);
        }
    }

    /**
     * An endpoint chosen by the user; a unit names it by the property's name followed by
     * ServiceName and EndpointName.
     */
    public static class EndPointProperty extends CustProperty {
        public EndPointProperty(BaseCustComponent component, String name, boolean readOnly, boolean required) {
            super("endpoint", name, null, null);
        }
    }
}
