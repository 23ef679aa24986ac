/*
 * A Koin instance factory that, on each call to create, checks that the context is non-null and
 * delegates to the inherited createInstance, with no caching of its own.
 */
package app.di;

import definition.BeanDefinition;

import org.koin.core.error.InstanceCreationException;

import kotlin.jvm.internal.Intrinsics;

public final class FactoryInstanceFactory extends InstanceFactory {
    public FactoryInstanceFactory(BeanDefinition beanDefinition) {
        super(beanDefinition);
        Intrinsics.checkNotNullParameter(beanDefinition, "beanDefinition");
    }

    @Override
    public Object create(KoinContext koinContext) throws
            InstanceCreationException {
        Intrinsics.checkNotNullParameter(koinContext, "context");
        return createInstance(koinContext);
    }
}
