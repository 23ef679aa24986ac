package app.di;

import definition.BeanDefinition;

import g4.ParameterHolder;
import g4.ParametersUtil;

import org.koin.core.error.InstanceCreationException;

/**
 * Keeps a bean definition; subclasses decide when create builds a new instance from it.
 */
public abstract class InstanceFactory {
    private final BeanDefinition beanDefinition;

    public InstanceFactory(BeanDefinition beanDefinition) {
        this.beanDefinition = beanDefinition;
    }

    public abstract Object create(KoinContext koinContext) throws InstanceCreationException;

    /**
     * Runs the definition with the context's scope and parameters, or empty ones when it has none.
     */
    public Object createInstance(KoinContext koinContext) throws InstanceCreationException {
        ParameterHolder parameters = koinContext.getExtra() != null ? koinContext.getExtra() : ParametersUtil.empty();
        try {
            return beanDefinition.getDefinition().invoke(koinContext.getScope(), parameters);
        } catch (Exception e) {
            koinContext.getLogger().error("Instance creation error: " + e);
            throw new InstanceCreationException("Could not create instance", e);
        }
    }
}
