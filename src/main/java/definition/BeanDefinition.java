package definition;

import g4.ParameterHolder;

import kotlin.jvm.functions.Function2;

import org.koin.core.scope.Scope;

/**
 * Holds the function that builds an instance from a scope and its parameters.
 */
public final class BeanDefinition {
    private final Function2<Scope, ParameterHolder, Object> definition;

    public BeanDefinition(Function2<Scope, ParameterHolder, Object> definition) {
        this.definition = definition;
    }

    public final Function2<Scope, ParameterHolder, Object> getDefinition() {
        return definition;
    }
}
