/*
 * Builds and caches one instance per class by reflection. The public get resolves a requested
 * class through at most one registered implementation mapping. It then returns the container
 * itself, a cached or registered instance, or a new object from the class's single public
 * constructor, resolving each parameter type first. A shared typeChain list records the classes
 * under construction, so cycles are caught and every error names the path. Reflection failures are
 * wrapped into RContainerException carrying that chain. All public methods synchronize on the
 * container, so one thread at a time touches the two maps.
 */
package regent3000.di;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Dependency injection container
// Automatically uses the only public constructor of the type
// Doesn't support generics and primitive arguments
public class RContainer {
    /**
     * Registered or created instances keyed by concrete class; once a class is here, every later
     * get of it returns the same object.
     */
    private final HashMap<Class, Object> classToInstance = new HashMap<>();
    /**
     * Requested type to constructed class; only one lookup step is made, so a mapped class is not
     * itself looked up again.
     */
    private final HashMap<Class, Class> classToImplementationClass = new HashMap<>();

    /**
     * Each call starts an empty chain; when an exception escapes, the private get skips its pop,
     * so the chain still lists the path down to the failing class, e.g. "[A -> B]
     * InvocationTargetException".
     */
    public synchronized <T> T get(Class<T> type) throws RContainerException {
        List<String> typeChain = new ArrayList<>();
        try {
            return get(type, typeChain);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            String message = e.getMessage();
            throw new RContainerException(
                    buildWithChainMessage(
                            typeChain,
                            e.getClass().getSimpleName() + (message != null ? " " + message : "")
                    )
            );
        }
    }

    /**
     * A type can be mapped once; a second registration throws instead of overwriting.
     */
    public synchronized <T> void registerImplementation(Class<T> type, Class<? extends T> implementationType) throws RContainerException {
        if (classToImplementationClass.containsKey(type)) {
            throw new RContainerException("Implementation for " + type.getName() + " was already registered");
        }
        classToImplementationClass.put(type, implementationType);
    }

    /**
     * Rejects a class already cached, including one that get has already built, so instances must
     * be registered before the first get that would create them.
     */
    public synchronized <T> void registerInstance(Class<T> type, T instance) throws RContainerException {
        if (classToInstance.containsKey(type)) {
            throw new RContainerException("Instance for " + type.getName() + " was already created or registered");
        }
        classToInstance.put(type, instance);
    }

    private <T> T get(Class<T> type, List<String> typeChain) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, RContainerException {
        // Applied before the cycle check and cache lookup, so both work on the concrete class.
        if (classToImplementationClass.containsKey(type)) {
            type = (Class<T>) classToImplementationClass.get(type);
        }

        String typeName = type.getName();
        // Example: A needs B and B needs A; the chain is [A, B] when A comes again, giving "[A ->
        // B] Cyclic dependency: A".
        if (typeChain.contains(typeName)) {
            throw new RContainerException(
                    buildWithChainMessage(
                            typeChain,
                            "Cyclic dependency: " + typeName
                    )
            );
        }
        typeChain.add(typeName);

        Object result;

        // Asking for the container's own runtime class yields this container, and it is never
        // cached.
        if (type.equals(this.getClass())) {
            result = this;
        } else if (classToInstance.containsKey(type)) {
            result = classToInstance.get(type);
        } else {
            // getConstructors lists public ones only, so an interface without a mapping or
            // instance fails here.
            Constructor<?>[] constructors = type.getConstructors();
            if (constructors.length == 0) {
                throw new RContainerException(
                        buildWithChainMessage(
                                typeChain,
                                "No public constructors found"
                        )
                );
            }
            if (constructors.length != 1) {
                throw new RContainerException(
                        buildWithChainMessage(
                                typeChain,
                                "Multiple public constructors found"
                        )
                );
            }

            Constructor<?> constructor = constructors[0];

            Class<?>[] parametersTypes = constructor.getParameterTypes();
            Object[] injections = new Object[parametersTypes.length];
            for (int i = 0; i < parametersTypes.length; i++) {
                // Dependencies are built depth-first on the same chain before this constructor
                // runs.
                injections[i] = get(parametersTypes[i], typeChain);
            }

            result = constructor.newInstance(injections);

            // Cached only after construction succeeds, so a failed build leaves no entry.
            classToInstance.put(type, result);
        }

        // Popping lets sibling parameters share a dependency without a false cycle, e.g. A(B, C)
        // where B and C both need D.
        typeChain.remove(typeChain.size() - 1);
        return (T) result;
    }

    private static String buildWithChainMessage(List<String> typeChain, String errorMessage) {
        // Example result: "[A -> B] No public constructors found".
        return "[" + String.join(" -> ", typeChain) + "] " + errorMessage;
    }
}
