/*
 * Tests FactoryInstanceFactory, which runs its BeanDefinition's lambda on each create call with
 * the context's scope and parameters. The shared lambda records in seen the scope it got and the
 * parameters' string form, then returns a new StringBuilder holding the String parameter. That
 * lets the tests check object identity, content and what the lambda received. An exception thrown
 * inside a definition is expected to come back as Koin's InstanceCreationException, with the
 * original exception as its cause.
 */
package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import definition.BeanDefinition;

import g4.ParameterHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;
import org.koin.core.Koin;
import org.koin.core.error.InstanceCreationException;
import org.koin.core.scope.Scope;

public class FactoryInstanceFactoryTest {
    private final Koin koin = new Koin();
    private final Scope scope = koin.getScopeRegistry().getRootScope();
    /**
     * JUnit builds a new test instance for each test method, so seen starts empty every time and
     * index 0 and index 1 refer to the first create call.
     */
    private final List<Object> seen = new ArrayList<>();
    private final FactoryInstanceFactory factory = new FactoryInstanceFactory(new BeanDefinition((s, parameters) -> {
        seen.add(s);
        seen.add(parameters.toString());
        // The parameter lookup is keyed by a Kotlin class, so String.class is converted first.
        // "paris" is the only String in the holder.
        return new StringBuilder(String.valueOf(parameters.get(JvmClassMappingKt.getKotlinClass(String.class))));
    }));

    @Test
    public void createBuildsANewInstanceFromTheContextsScopeAndParameters() throws Exception {
        KoinContext context = new KoinContext(koin.getLogger(), scope,
                new ParameterHolder(Collections.singletonList("paris"), null));

        Object first = factory.create(context);
        Object second = factory.create(context);

        // A factory must not cache, so two calls with the same context give distinct objects.
        assertNotSame(first, second);
        assertEquals("paris", second.toString());
        // seen.get(0) is the scope passed to the lambda on the first call.
        assertSame(scope, seen.get(0));
    }

    @Test
    public void createUsesEmptyParametersWhenTheContextHasNone() throws Exception {
        // Mask bit 4 leaves the extra parameters null.
        KoinContext context = new KoinContext(koin.getLogger(), scope,
                new ParameterHolder(Collections.singletonList("paris"), null), 4, null);

        // With no parameters, the String lookup finds nothing, so String.valueOf on null gives
        // "null". seen.get(1) holds the string form of the empty parameters.
        assertEquals("null", factory.create(context).toString());
        assertEquals("DefinitionParameters[]", seen.get(1));
    }

    @Test
    public void aFailingDefinitionIsWrapped() {
        FactoryInstanceFactory failing = new FactoryInstanceFactory(new BeanDefinition((s, parameters) -> {
            throw new IllegalStateException("no");
        }));

        InstanceCreationException e = assertThrows(InstanceCreationException.class,
                () -> failing.create(new KoinContext(koin.getLogger(), scope, null)));
        // The wrapped cause keeps the definition's own message.
        assertEquals("no", e.getCause().getMessage());
    }
}
